/*
 * Holds a tree root and an index from node id to node, with every public method synchronized on
 * the tree, which is the lock that ContentBlock takes. setRoot does one of three things: it clears
 * the tree, adopts a first tree as given, or merges a new tree into the indexed nodes so that
 * nodes whose id survives keep their object identity. Ids that vanish leave the index, and that is
 * how ContentNode.isDetached sees them as detached.
 */
package com.evtatec.iink;

import com.evtatec.iink.graphics.Rectangle;

import java.util.HashMap;
import java.util.Map;

public class ContentTree {

	public interface IVisitor {
		void accept(ContentNode node);
	}

    public Map<String, ContentNode> nodeById;
    public ContentNode	root = null;

    public ContentTree() {
    	nodeById = new HashMap<>();
    }

    private void attachNode(ContentNode node) {
        nodeById.put(node.getId(), node);
    }

    private void detachNode(ContentNode node) {
        nodeById.remove(node.getId());
    }

    /**
     * Visits nodes depth-first in pre-order by recursion, and a null node ends that branch.
     */
    private void traverse(ContentNode node, IVisitor visitor) {
        if(node == null) {
        	return;
        }
        visitor.accept(node);
        for(int i=0, iend=node.getChildCount(); i<iend; ++i) {
        	traverse(node.getChildAt(i), visitor);
        }
    }

    public final synchronized ContentNode createNode(String type, String id, String renderingId, Rectangle box, int convFlags, String attributes) {
        return new ContentNode(this, type, id, renderingId, box, convFlags, attributes);
    }

    public final synchronized ContentNode getNodeById(String id) {
        return nodeById.get(id);
    }

    public final synchronized ContentNode getRoot() {
        return root;
    }

    public final synchronized void setRoot(ContentNode root) {
        if (root == null) {
            nodeById.clear();
            this.root = null;
        } else {
        	// If the new tree repeats an id, the node visited last wins.
        	final Map<String, ContentNode> newNodeById = new HashMap<>();
        	// traverse new tree to fill newNodeById
        	traverse(root, new IVisitor() {
        		@Override
        		public void accept(ContentNode node) {
        			newNodeById.put(node.getId(), node);
        		}
        	});
        
            // With no previous root, the incoming nodes themselves become the index. Otherwise
            // they only supply values.
            if (this.root == null) {
                nodeById = newNodeById;
                this.root = root;
            } else {
            	// 1. remove nodes (nodeById) for which id no longer exists in newNodeById
            	traverse(this.root, new IVisitor() {
            		@Override
            		public void accept(ContentNode node) {
            			if(newNodeById.get(node.getId()) == null) {
            				nodeById.remove(node.getId());
            			}
            		}
            	});
        	
            	// 2. add nodes (nodeById) for which id does not exist 
            	traverse(root, new IVisitor() {
            		@Override
            		public void accept(ContentNode node) {
            			if(nodeById.get(node.getId()) == null) {
            				// The placeholder gets only its id, and step 3 fills in the rest.
            				nodeById.put(node.getId(), createNode(null, node.getId(), null, null, 0, null));
            			}
            		}
            	});

            	// 3. update all nodes (nodeById) from matching nodes (newNodeById) 
            	traverse(root, new IVisitor() {
            		@Override
            		public void accept(ContentNode node) {
            			// Example: the old tree is R with children A and B, and the new tree is R
            			// with children B and C. Step 1 dropped A and step 2 added a blank C. Here
            			// each kept node takes the incoming node's fields, and R's children become
            			// B and C.
            			ContentNode clone = nodeById.get(node.getId());
            			clone.setType(node.getType());
            			clone.setRenderingId(node.getRenderingId());
            			clone.setBox(node.getBox());
            			clone.setConversionState(node.getConversionState());
            			clone.setAttributes(node.getAttributes());
						// Children are rebuilt from the index, so every slot holds the kept node
						// for that id and never the incoming object.
						clone.clearChildren();
            			for(int i=0, iend=node.getChildCount(); i < iend; ++i) {
            				clone.addChild(nodeById.get(node.getChildAt(i).getId()));
            			}
            		}
            	});
            	
            	// Resolves to the old root object when the root id is unchanged.
            	this.root = nodeById.get(root.getId());
            }
        }
    }
    
}
