package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.var.LiteralVar;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Window;
import org.zkoss.zul.impl.InputElement;

/**
 * Listens for button clicks of a validation button.
 */
public class MsgBtnClickListener implements EventListener {

    private Window _dlg;
    private Component _currentFocusOwner;
    private Pageflow _pf;

    private String _option;

    public MsgBtnClickListener( Pageflow pPf, Window pDlg, Component pCurrentFocusOwner) {
        _pf = checkNonNull( pPf );
        _currentFocusOwner = pCurrentFocusOwner;
        _dlg = checkNonNull( pDlg );
    }

    public MsgBtnClickListener( Pageflow pPf, String pOption, Window pDlg, Component pCurrentFocusOwner) {
        this( pPf, pDlg, pCurrentFocusOwner );
        _option = checkNonNull( pOption );
    }

    /**
     * Closes and detaches the dialog, restores focus, records the chosen option, then resumes the
     * pageflow; RUNNING comes last so the continuing pageflow sees the captured option.
     */
    public void onEvent(Event pEvent) throws Exception {
        // remove the dialog from the parent component and continue in
        // pageflow
        //
        _dlg.onClose();
        _dlg.setParent(null);
        if (_currentFocusOwner != null) {
            focus(_currentFocusOwner);
        }
        // Only set for non-default buttons; the default button leaves __USER_OPTION untouched.
        if (_option != null) {
            ((LiteralVar) _pf.getVariable("__USER_OPTION")).capture(_option);
        }
        _pf.setState(State.RUNNING);
     }

    /**
     * Focuses a component and, if it is an input element, selects its entire
     * content.
     *
     * @param c
     *            The component to focus.
     */
    public static void focus(Component c) {
        if (c instanceof HtmlBasedComponent) {
            ((HtmlBasedComponent) c).focus();
            if (c instanceof InputElement) {
                ((InputElement) c).select();
            }
        }
    }

    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
