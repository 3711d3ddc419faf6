/*
 * One search hit, pairing a numeric id with its matched word text.
 */
package com.dorlera.automobile.rest.model;

public class PartsSearchResult {

    public int id;
    public String word;
}
