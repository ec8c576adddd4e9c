// Desktop structure of the sample: one menu "Sample" with the entry "Hello", which starts the page flow "hello"
// at its step "start", and the entry "Order" (the menu of the "IBAP dynamic" desktop template).
import com.fenterix.scomp.desktop.DesktopComponent
def sample = new DesktopComponent("sampleMenu", "Sample", null, null)
sample.addChild(new DesktopComponent("helloItem", "Hello", "PF", "hello#start"))
// "Order" starts the page flow "order", which starts the BPMN process "order"
sample.addChild(new DesktopComponent("orderItem", "Order", "PF", "order#start"))
return [sample]
