package com.media.movzy.data.bean;

/**
 * 描述：空的实体对象
 */
public class EmptyModel {
}
