package com.media.movzy.data.bean;

/**
 * 描述：空的实体对象2
 */
public class EmptyModel2 {
}
