/*
 * Post parameters that add a log string to the fields inherited from PostParams.
 */
package com.dorlera.automobile.rest.model;

public class AnalyzeUploadParams extends PostParams {
    public String log;
}
