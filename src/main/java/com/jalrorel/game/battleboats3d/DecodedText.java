package com.jalrorel.game.battleboats3d;

public final class DecodedText {
    private Object firstPart = null;
    String text = null;
    private Object secondPart = null;

    DecodedText(final TextInputField textInputField, final Object firstPart, final Object secondPart, final String text) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.text = text;
    }

    public final String getText() {
        return (String) TextDecoder.decode(new Object[] { "" , text, secondPart });
    }
}
