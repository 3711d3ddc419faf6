/*
 * Serializable marker of a read news item, holding only its id.
 */
package com.dorlera.automobile.entity;

import java.io.Serializable;

/**
 * 新闻阅读模型
 *
 */
public class NewsRead implements Serializable {
	public long id;
}
