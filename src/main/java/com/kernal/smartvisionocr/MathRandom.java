/*
 * Picks one of six levels at random, with the odds set by the public static weights declared
 * below.
 */
package com.kernal.smartvisionocr;

public class MathRandom {

    // 各等级的权重，加起来等于1

    public static double weight0 = 0.50; // 第0级的权重
    /**
     * The weights are non-final statics shared by every instance, so changing one shifts the odds
     * for all callers at once.
     */
    public static double weight1 = 0.20; // 第1级的权重
    public static double weight2 = 0.15; // 第2级的权重
    public static double weight3 = 0.06; // 第3级的权重
    public static double weight4 = 0.04; // 第4级的权重
    public static double weight5 = 0.05; // 第5级的权重

    // 按权重随机选出一个等级，未命中返回-1
    public int pickLevel() {
        // d is uniform in [0, 1); each branch checks whether d falls within the running total of
        // the weights so far, e.g. d = 0.6 passes 0.5 but falls within 0.5 + 0.2, giving level 1,
        // and -1 comes only when d is above the total of all six.
        double d = Math.random();
        // Branches are tried in order, so a d exactly on a boundary such as 0.5 goes to the lower
        // level.
        if (d >= 0 && d <= weight0) {
            return 0;
        } else if (d >= weight0/100 && d <= weight0 + weight1) {
            return 1;
        } else if (d >= weight0 + weight1 && d <= weight0 + weight1 + weight2) {
            return 2;
        } else if (d >= weight0 + weight1 + weight2 && d <= weight0 + weight1 + weight2 + weight3) {
            return 3;
        } else if (d >= weight0 + weight1 + weight2 + weight3 && d <= weight0 + weight1 + weight2 + weight3 + weight4) {
            return 4;
        } else if (d >= weight0 + weight1 + weight2 + weight3  + weight4 && d <= weight0 + weight1 + weight2 + weight3  + weight4
                + weight5) {
            return 5;
        } else
            return -1;
    }
}
