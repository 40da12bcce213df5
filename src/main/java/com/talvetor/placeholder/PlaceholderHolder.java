package com.talvetor.placeholder;

/**
 * 占位类
 */
public final class PlaceholderHolder
{

}
