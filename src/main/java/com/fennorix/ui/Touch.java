/*
 * An Event that holds one touch point.
 */
package com.fennorix.ui;

/**
 * A touch point: position, state (0 down, 1 up, 2 moving) and touch id.
 */
public class Touch extends Event {
    /**
     * The position is mutable so a dispatcher can shift it into control-local coordinates, as
     * InputHandler does.
     */
    private int x;
    private int y;
    private int state;
    int id;

    /**
     * Leaves the position, state and id at 0.
     */
    public Touch() {
    }

    public Touch(int x, int y, int state, int id) {
        this.x = x;
        this.y = y;
        this.state = state;
        this.id = id;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
