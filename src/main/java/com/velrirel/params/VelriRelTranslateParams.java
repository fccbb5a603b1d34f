/*
 * Holder for one translation request: text id, source and target, the source and untranslated
 * text, and an extension. There are only setters, so nothing in this class reads the values back.
 * Unset fields stay null.
 */
package com.velrirel.params;

/**
 * A text the game asks to translate; no plugin in this tree translates.
 */
public class VelriRelTranslateParams {
    private String textId;
    private String source;
    private String target;
    private String sourceText;
    private String untranslatedText;
    private String extension;

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setUntranslatedText(String untranslatedText) {
        this.untranslatedText = untranslatedText;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
