package sample
import com.fenterix.clerk.pfe.impl.tr.DefaultTransition
import com.fenterix.clerk.pfe.impl.commands.bpm.StartProcessInstance
import com.fenterix.clerk.pfe.impl.commands.ui.Form
// PF unit "order": step "start" starts an instance of the BPMN process "order" (unit orderProcess) with the
// process variable customer = 'ACME', then shows the form helloForm and waits; "Next" finishes the flow.
def s1 = __PFB.newStep("s1", "start")
def s2 = __PFB.newStep("s2", "end")
def startOrder = new StartProcessInstance("order")
startOrder.addInputMapping("customer", "ACME")
s1.addCommand(startOrder)
s1.addCommand(new Form("helloForm", "helloForm_pre", "helloForm_post", Boolean.FALSE, Boolean.TRUE, false))
__PFB.addTransition(new DefaultTransition(s1, s2))
