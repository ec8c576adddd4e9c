// Stand-in for the maker's library com.fenterix.scomp (desktop structure beans): working replacement written from the
// caller (DesktopGenerator: the PSM script "desktopStructure" returns a list of them for the Velocity
// templates of the desktop descriptor jar). A plain JavaBean: a menu node with its children.
package com.fenterix.scomp.desktop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the user desktop's menu tree: a branch (with children) or an entry that opens something
 * (its type says what: e.g. a page flow or a form, its target the id of what it opens).
 */
public class DesktopComponent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;

	private String _name;

	private String _type;

	private String _target;

	private String _icon;

	private final List<DesktopComponent> _children = new ArrayList<DesktopComponent>();

	public DesktopComponent() {
	}

	public DesktopComponent(String pId, String pName, String pType, String pTarget) {
		_id = pId;
		_name = pName;
		_type = pType;
		_target = pTarget;
	}

	public String getId() {
		return _id;
	}

	public void setId(String pId) {
		_id = pId;
	}

	public String getName() {
		return _name;
	}

	public void setName(String pName) {
		_name = pName;
	}

	public String getType() {
		return _type;
	}

	public void setType(String pType) {
		_type = pType;
	}

	public String getTarget() {
		return _target;
	}

	public void setTarget(String pTarget) {
		_target = pTarget;
	}

	public String getIcon() {
		return _icon;
	}

	public void setIcon(String pIcon) {
		_icon = pIcon;
	}

	public List<DesktopComponent> getChildren() {
		return _children;
	}

	public void addChild(DesktopComponent pChild) {
		_children.add(pChild);
	}

	public boolean isBranch() {
		return !_children.isEmpty();
	}

	@Override
	public String toString() {
		return "DesktopComponent[" + _id + ", " + _type + ", " + _children.size() + " children]";
	}
}
