package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone maker's full-screen canvas, which no registry serves. It is a plain
 * MIDP 2.0 Canvas in full-screen mode, so the phone hands the softkeys to keyPressed.
 */
public abstract class FullCanvas extends Canvas {

    /**
     * The phone maker's softkey key-code constants are not defined here.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
