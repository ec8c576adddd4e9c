package sample
import com.fenterix.clerk.pfe.impl.tr.DefaultTransition
import com.fenterix.clerk.pfe.impl.commands.ui.Form
// PF unit "hello": step "start" shows the form helloForm in the page flow's tab and waits (stop = TRUE); the form's
// "Next" button resumes the flow, which moves to step "end" (no command, no transition) and finishes.
def s1 = __PFB.newStep("s1", "start")
def s2 = __PFB.newStep("s2", "end")
s1.addCommand(new Form("helloForm", "helloForm_pre", "helloForm_post", Boolean.FALSE, Boolean.TRUE, false))
__PFB.addTransition(new DefaultTransition(s1, s2))
