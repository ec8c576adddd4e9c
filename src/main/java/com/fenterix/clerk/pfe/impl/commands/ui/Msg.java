package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Button;
import org.zkoss.zul.Window;

/**
 * Creates a simple message dialog.
 */
public class Msg extends AbstractCommand {

    public static final String TITLE = "title";

    public static final String MESSAGE = "message";

    // use an array list to allow null values
    private List<String> _options = new ArrayList<String>(5);

    /**
     * Kept index-aligned with _options; addOption always appends to both lists together.
     */
    private List _buttonLabels = new ArrayList<String>(5);

    private String _onOk;

    private String _onCancel;

    /**
     * Indicator if the completion of this command is pending, that is this
     * command has entered a modal state and continues to wait for a user action.
     */
    private boolean _completionPending = false;

    /**
     * A null option stands for the default button, but a null label is rejected.
     */
    public void addOption(String pOption, Object pButtonLabel) {
        _options.add(pOption);
        _buttonLabels.add(checkNonNull(pButtonLabel));
    }

    public void setOnOk(String pOption) {
        _onOk = pOption;
    }

    public void setOnCancel(String pOption) {
        _onCancel = pOption;
    }

    @Override
    public boolean execute(  final PageflowContext pPfContext ) throws Exception {
        // The second call after the user answered resumes the pageflow; the first call shows the
        // dialog and returns false to suspend.
        if ( _completionPending ) {
            // simply return after we have awaken again
            //
            _completionPending = false;
            return true;
        }

        // find the component we want to appear on top of
        //
        Component parent = pPfContext.getCurrentlyVisibleWindow();
        Component currentFocusOwner = (parent == null) ? null : (Component) parent.getAttribute("focusOwner");
        Pageflow pf = pPfContext.getPageflow();

        // the currently visible window might not be set or attached, in that case
        // fall back to the last non-modal window or the loader
        if ( parent == null || parent.getParent() == null ) {
            // find last non-modal component in the chain of components
            //
            parent = pPfContext.getLastNonModalWindow();
            // A detached last non-modal window is not usable as a parent, so the loader is tried
            // next.
            if (parent != null && parent.getParent() != null) {
                parent.setVisible(true);
            } else {
                // loader if no attached non-modal window could be determined
                parent = pPfContext.getLoader();
            }
            if (parent == null) {
                throw new PfException(String.format(
                        "Pageflow %s: loader has not been set", pf));
            }
        }

        // create the modal dialog with the context as argument
        //
        Map args = new HashMap();
        args.put(TITLE, getStringMapping("title", false));
        args.put(MESSAGE, getStringMapping("message", false));
        args.put("pf", pf);
        List<MsgButton> buttons = new ArrayList<MsgButton>();
        args.put("buttons", buttons);
        // Without options a single default button labelled "Ok" is shown and no user option is
        // captured.
        if (_options.isEmpty()) {
            buttons.add(new MsgButton("__default", "Ok")); // mended: was ("Ok", "__default"), swapped
        } else {
            for (int i = 0; i < _options.size(); i++) {
                String option = _options.get(i);
                // Null options become "__default"; the fellow lookup below expects the zul to
                // define a button with each option as its id.
                buttons.add(new MsgButton(option == null ? "__default" : option, toString(_buttonLabels.get(i), "")));
            }
        }
        // parse and instantiate the embedded zul file
        //
        InputStreamReader reader = new InputStreamReader(getClass()
                .getClassLoader().getResourceAsStream("user_msg_interaction.zul"), "UTF8");
        Window dlg;
        try {
            // The reader is closed even when parsing fails, since the finally block runs in both
            // cases.
            dlg = (Window) Executions.createComponentsDirectly(reader, "zul", parent, args);
        } finally {
            reader.close();
        }
        // attach event listeners to the validation buttons
        //
        for (MsgButton mb : buttons) {
            final String option = mb.getOption();
            final Button b = (Button) dlg.getFellow(option);
            // Default buttons get a listener without an option, so clicking them resumes the
            // pageflow without setting __USER_OPTION.
            b.addEventListener("onClick", "__default".equals(option) ?
                    new MsgBtnClickListener(pf, dlg, currentFocusOwner) :
                    new MsgBtnClickListener(pf, option, dlg, currentFocusOwner));
            // Escape on the dialog behaves like clicking the button whose option equals _onCancel,
            // including the null default option when _onCancel is unset.
            if (equals(option, _onCancel)) {
                dlg.addEventListener("onCancel", new EventListener() {
                    public void onEvent(Event pEvent) throws Exception {
                        Events.sendEvent(b, new Event("onClick", b));
                    }
                });
            }
        }

        // Inject the dialog into the parent component and make it visible
        //
        dlg.setParent(parent); // attaches the dialog to the parent
        // Closing the dialog asks for confirmation and may cancel the whole pageflow instead of
        // picking a button.
        dlg.addEventListener(Events.ON_CLOSE, new ModalFormClosingListener(pf) );
        parent.setVisible(true); // shows the parent when it was hidden
        dlg.doHighlighted(); // shows the dialog highlighted

        // ON_UI and the pending flag make the pageflow wait until a button listener sets RUNNING.
        pf.setState(State.ON_UI);
        _completionPending = true;
        return false;
    }

    /**
     * Null-tolerant equality: two nulls are equal, so a null option matches an unset _onCancel.
     */
    private static boolean equals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }
}
