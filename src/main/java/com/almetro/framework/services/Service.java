package com.almetro.framework.services;

/**
 * Marker for everything that can be registered in the ServiceLocator.
 */
public interface Service {
}
