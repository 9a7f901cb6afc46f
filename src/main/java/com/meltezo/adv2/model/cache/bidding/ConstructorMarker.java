package com.meltezo.adv2.model.cache.bidding;

/**
 * 构造方法访问标识
 */

public abstract class ConstructorMarker {
}
