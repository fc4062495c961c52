package com.evtatec.iink;

import com.evtatec.iink.graphics.Rectangle;

import java.util.EnumSet;

/**
 * Content node utility wrapper.
 */
public class ContentBlock {

    public static final String CONTAINER_TYPE = "Container";

    public ContentPart part;
    public ContentNode node;

    public ContentBlock(ContentPart part, ContentNode node) {
        this.part = part;
        this.node = node;
    }

	/**
	 * Gets the attributes.
	 *
	 * @return the attributes.
	 **/
	public final String getAttributes() {
        String attributes = "";
        // Reads are done under the owning tree's lock so they do not interleave with
        // ContentTree.setRoot, which rewrites nodes in place.
        synchronized (this.node.getOwner()) {
            attributes = this.node.getAttributes();
        }
        return attributes;
    }

    /**
	 * Gets the box.
	 *
	 * @return the box.
	 **/
	public final Rectangle getBox() {
        Rectangle box = null;
        synchronized (this.node.getOwner()) {
            box = this.node.getBox();
        }
        return box;
    }

    /**
	 * Gets children.
	 *
	 * @return the children.
	 **/
	public final ContentBlock[] getChildren() {
        ContentBlock[] blocks;
        // The count and every child are read under one lock, so the array matches a single state
        // of the tree.
        synchronized (this.node.getOwner()) {
            int childCount = this.node.getChildCount();
            blocks = new ContentBlock[childCount];
            for (int i = 0; i < childCount; i++) {
                // Each child gets a new wrapper, so two calls return distinct but equivalent
                // blocks.
                blocks[i] = new ContentBlock(this.part, this.node.getChildAt(i));
            }
        }
        return blocks;
    }

    /**
	 * Gets the conversion state.
	 *
	 * @return the possible conversion states.
	 **/
	public final EnumSet<ConversionState> getConversionState() {
        // Unlike the other getters, this read takes no tree lock.
        return this.node.getConversionState();
    }
	
	/**
	 * Gets the id.
	 *
	 * @return the id.
	 **/
	public final String getId() {
        return this.node.getId();
    }

    /**
	 * Gets the parent.
	 *
	 * @return the parent.
	 **/
	public final ContentBlock getParent() {
        synchronized (this.node.getOwner()) {
            ContentNode parent = this.node.getParent();
            // A root node has no parent, so this returns null for the top block.
            return parent != null ? new ContentBlock(this.part, parent) : null;
        }
    }

    /**
	 * Gets the part.
	 *
	 * @return the part. The part this block belongs to.
	 **/
	public final ContentPart getPart() {
        return this.part;
    }

    /**
	 * Gets the rendering id.
	 *
	 * @return the rendering id.
	 **/
	public final String getRenderingId() {
        String renderingId = "";
        synchronized (this.node.getOwner()) {
            renderingId = this.node.getRenderingId();
        }
        return renderingId;
    }

    /**
	 * Gets the type.
	 *
	 * @return the type.
	 **/
	public final String getType() {
        return this.node.getType();
    }

    /**
	 * Gets the isValid property.
	 *
	 * @return the isValid.
	 **/
	public final boolean isValid() {
        // A block stops being valid once its node is no longer the one its tree maps its id to,
        // for example after setRoot drops or replaces that id.
        return !this.node.isDetached();
    }
}
