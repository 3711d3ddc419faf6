package com.dorlera.automobile.rest.model;

import java.io.Serializable;

/**
 * Base of the request bodies sent with @Body.
 */
public class PostParams implements Serializable {
}
