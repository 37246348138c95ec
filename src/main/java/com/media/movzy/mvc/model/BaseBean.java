/*
 * Empty base type that several models extend; it adds no fields.
 */
package com.media.movzy.mvc.model;

public class BaseBean {
}
