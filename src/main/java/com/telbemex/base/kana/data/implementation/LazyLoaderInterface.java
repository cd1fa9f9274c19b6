package com.telbemex.base.kana.data.implementation;

/**
 * Indicates that a bean implementing this interface requires lazy
 * loading of implementing class' attributes.
 */
public interface LazyLoaderInterface {}
