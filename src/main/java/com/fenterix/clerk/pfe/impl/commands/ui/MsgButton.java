package com.fenterix.clerk.pfe.impl.commands.ui;

/**
 * A simple struct for button label and option.
 */
public class MsgButton {

    private String _label;

    private String _option;

    /**
     * The option comes first here, while MsgButton construction in Msg passes the label second.
     */
    public MsgButton(String pOption, String pLabel) {
        _option = pOption;
        _label = pLabel;
    }

    public String getLabel() {
        return _label;
    }

    public String getOption() {
        return _option;
    }

}
