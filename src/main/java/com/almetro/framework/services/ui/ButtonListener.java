package com.almetro.framework.services.ui;

/**
 * A dialog button: its label and what it does when pressed.
 */
public interface ButtonListener {

    String getLabel();

    void onClick();
}
