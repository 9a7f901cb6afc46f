package com.meltezo.adv2.loader.bid;

/**
 * Abstract and has no members, so it carries no behaviour.
 */
public abstract class ServiceManagerCtorTag {
}
