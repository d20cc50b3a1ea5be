package com.bravalio.agecalculator.models;

/**
 * Tells the members screen that a row has been deleted.
 */
public interface dateset {
    /**
     * Carries no row, so the listener has to reload to learn what changed.
     */
    void onDelete();
}
