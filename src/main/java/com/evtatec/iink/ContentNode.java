/*
 * A mutable node of a content tree that holds a type, a fixed id, a rendering id, a box,
 * conversion states, an attribute string, a parent link and an ordered child list. Each node
 * points to one ContentTree, and isDetached asks that tree whether this exact object is still the
 * one registered under its id. Before inserting a node elsewhere, the child-editing methods detach
 * it from its earlier parent, which keeps the parent and children links consistent.
 */
package com.evtatec.iink;

import com.evtatec.iink.graphics.Rectangle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ContentNode {

	public final ContentTree				owner;

    public String						type;
    public final String				id;
    public String						renderingId;
    public Rectangle					box;

    public EnumSet<ConversionState>	conversionState;

    public ContentNode					parent;
    /**
     * Stays null until the first child is added, and a null list counts as zero children.
     */
    public List<ContentNode>			children;

    public String						attributes;

    public ContentNode(ContentTree owner, String type, String id, String renderingId, Rectangle box, int convFlags, String attributes) {
        this.owner = owner;
        this.type = type;
        this.id = id;
        this.renderingId = renderingId;
        this.attributes = attributes;
        this.box = box;
        // Each ConversionState is read from the bit at its ordinal, so HANDWRITING is 1,
        // DIGITAL_PUBLISH is 2 and DIGITAL_EDIT is 4. A convFlags value of 5 therefore yields
        // HANDWRITING and DIGITAL_EDIT, and any other bits are ignored.
        conversionState = EnumSet.noneOf(ConversionState.class);
        if ((convFlags & (1 << ConversionState.HANDWRITING.ordinal())) != 0) {
            conversionState.add(ConversionState.HANDWRITING);
        }
        if ((convFlags & (1 << ConversionState.DIGITAL_PUBLISH.ordinal())) != 0) {
            conversionState.add(ConversionState.DIGITAL_PUBLISH);
        }
        if ((convFlags & (1 << ConversionState.DIGITAL_EDIT.ordinal())) != 0) {
            conversionState.add(ConversionState.DIGITAL_EDIT);
        }

        parent = null;
        children = null;
    }

    public final void addChild(ContentNode child) {
        // A node that is already a child is removed first, so it moves to the end rather than
        // appearing twice.
        if (child.parent == this) {
            removeChild(child);
        }
        addChild(children != null ? children.size() : 0, child);
    }

    /**
     * Drops the list without resetting the former children's parent fields. A later addChild still
     * works, because removeChild finds no such child and does nothing.
     */
    public final void clearChildren() {
        children = null;
    }

    public final String getAttributes() {
        return attributes;
    }

    public final Rectangle getBox() {
        return box;
    }

    public final ContentNode getChildAt(int index) {
        int childCount = children != null ? children.size() : 0;
        if (index < 0 || index >= childCount) {
            throw new IndexOutOfBoundsException();
        }
        return children.get(index);
    }

    public final int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public final EnumSet<ConversionState> getConversionState() {
        return conversionState;
    }

    public final String getId() {
        return id;
    }

    public final ContentTree getOwner() {
        return owner;
    }

    public final ContentNode getParent() {
        return parent;
    }

    public final String getRenderingId() {
        return renderingId;
    }

    public final String getType() {
        return type;
    }

    public final int indexOfChild(ContentNode child) {
        if (children != null) {
            for (int i = 0, count = children.size(); i < count; i++) {
                // Uses identity, so a distinct node with the same id is not matched.
                if (children.get(i) == child) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares by identity. The result is true when the owner maps this id to no node or to a
     * different object, for example after the tree drops or replaces it.
     */
    public final boolean isDetached() {
    	return owner.getNodeById(id) != this;
    }

    public final ContentNode removeChild(int index) {
        if (children == null || index < 0 || index >= children.size()) {
            throw new IndexOutOfBoundsException();
        }
        ContentNode oldChild = null;
        if (index != -1) {
            oldChild = children.remove(index);
            oldChild.parent = null;
        }
        return oldChild;
    }

    public final ContentNode replaceChild(int index, ContentNode newChild) {
        if (children == null || index < 0 || index >= children.size()) {
            throw new IndexOutOfBoundsException();
        }
        // The new child is first taken out of any earlier parent, then takes the old child's place.
        ContentNode oldChild = children.get(index);
        if (newChild != oldChild) {
            if (newChild.parent != null) {
                newChild.parent.removeChild(newChild);
            }
            // The index is looked up again because taking newChild from its earlier parent shifts
            // positions when that parent is this node. With newChild at 1 and oldChild at 3,
            // oldChild moves to 2.
            children.set(indexOfChild(oldChild), newChild);
            oldChild.parent = null;
            newChild.parent = this;
        }
        return oldChild;
    }

    public final void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public final void setBox(Rectangle box) {
        this.box = box;
    }

    public final void setConversionState(EnumSet<ConversionState> conversionState) {
        // Stores the given set itself, so later changes to that set show through
        // getConversionState.
        this.conversionState = conversionState;
    }

    public final void setRenderingId(String renderingId) {
        this.renderingId = renderingId;
    }

    public void setType(String type) {
    	this.type = type;
    }

    public final void addChild(int index, ContentNode child) {
        if (child == this) {
            throw new IllegalArgumentException("trying to add node as child of himself");
        }
        // The child is taken from its previous parent before insertion. The index therefore counts
        // positions in the list without that child.
        ContentNode parent = child.parent;
        if (parent != null) {
            parent.removeChild(child);
        }
        if (children == null) {
            children = new ArrayList<ContentNode>();
        }
        children.add(index, child);
        child.parent = this;
    }

    public final void removeChild(ContentNode oldChild) {
        int index = indexOfChild(oldChild);
        // A node that is not a child is ignored and no error is reported.
        if (index != -1) {
            children.remove(index);
            oldChild.parent = null;
        }
    }

}
