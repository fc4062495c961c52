/*
 * Wraps a native editor handle and keeps a Java copy of its block structure in a ContentTree. Most
 * methods first check that the handle is still open, then forward to NativeFunctions, passing
 * block ids or null. Methods that add or remove blocks rebuild the tree from the native side and
 * then look up the new id to wrap it as a ContentBlock bound to the current part. The public
 * callbacks (activeBlockChanged, contentChanged, partChanged and the rest) refresh the tree where
 * needed and fan the event out to the registered listeners. close releases the configuration and
 * then the handle, after which every checked method throws.
 */
package com.evtatec.iink;

import com.evtatec.iink.graphics.Point;
import com.evtatec.iink.graphics.Style;
import com.evtatec.iink.text.IFontMetricsProvider;
import com.evtatec.util.IAutoCloseable;
import com.evtatec.util.IPredicate;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Map;

public class Editor implements IAutoCloseable
{
	// the Engine this Editor belongs to.
	public Engine engine;
	/**
	 * Built from the native editor's configuration handle in the constructor; close closes it and
	 * sets it to null, so getConfiguration cannot return it afterwards because the handle check
	 * fails first.
	 */
	public Configuration configuration;
	public Renderer renderer;
	// current content part. null iff no part selected.
	public ContentPart part;

	// listeners associated to this Editor.
	public ListenerList<IEditorListener> listeners;

	// content tree of the current part.
	public ContentTree contentTree;

	// the underlying structure.
	public long nativeRef;

	/**
	 * Both arguments are dereferenced for their native handles, so null for either throws
	 * NullPointerException. The native editor must exist before the Configuration is built,
	 * because that lookup takes the new handle. The native side also receives this object.
	 */
	public Editor(Engine engine, Renderer renderer)
	{
		// engine must be valid.
		this.engine = engine;
		// renderer must be valid.
		this.renderer = renderer;
		// create the native instance.
		this.nativeRef = NativeFunctions.createEditor(engine.nativeRef, renderer.nativeRef, this);
		// initialize local fields.
		this.part = null;
		// Starts empty, so the event methods have no one to notify until addListener is called.
		this.listeners = new ListenerList<>();
		// Has no root until a part is set and one of the rebuild paths runs.
		this.contentTree = new ContentTree();
		// build a Configuration object.
		configuration = new Configuration(NativeFunctions.getEditorConfiguration(nativeRef));
	}

	/**
	 * A zero handle is the only closed marker; close sets it, and isClosed reads the same test.
	 */
	private final void checkNotClosed()
	{
		if (nativeRef == 0)
		{
			throw new IllegalStateException(Editor.class.getName() + " closed");
		}
	}

	/**
	 * Rebuilds the tree only while the handle is open, so an event that arrives after close still
	 * reaches listeners without touching native code. Only listeners that also implement
	 * IEditorListener2 receive this event.
	 */
	public final void activeBlockChanged(final String id)
	{
		// updates the content tree.
		if (this.nativeRef != 0)
		{
			contentTree.setRoot(NativeFunctions.createContentNodes(this.nativeRef, contentTree));
		}
		listeners.forEach(new ListenerList.Consumer<IEditorListener>()
		{
			public void accept(IEditorListener listener)
			{
				if (listener instanceof IEditorListener2)
				{
					((IEditorListener2)listener).activeBlockChanged(Editor.this, id);
				}
			}
		});
	}

	/**
	 * Passes -1 and an empty string to mean no mime data. The whole tree is rebuilt before the
	 * lookup, because the cached tree does not yet hold the new id. Returns null if the returned
	 * id is not found in the rebuilt tree.
	 */
	public final ContentBlock addBlock(float x, float y, String type)
	{
		checkNotClosed();
		// gather added block id.
		String id = NativeFunctions.addBlock(nativeRef, x, y, type, -1, "");
		// gather added block node.
		contentTree.setRoot(NativeFunctions.createContentNodes(nativeRef, contentTree));
		ContentNode node = contentTree.getNodeById(id);
		return node == null ? null : new ContentBlock(part, node);
	}

	/**
	 * Checks the file, then the type, then that the type is an image, in that order, before any
	 * native call. The file goes to native code as an absolute path. The type goes as its ordinal.
	 */
	public final ContentBlock addImage(float x, float y, File input, MimeType type)
	{
		checkNotClosed();
		if (input == null)
			throw new NullPointerException("Input file required");
		if (type == null)
			throw new NullPointerException("Mime type required");
		if (!type.isImage())
			throw new IllegalArgumentException("Needs image input format");
		// gather added block id.
		String id = NativeFunctions.addImage(nativeRef, x, y, input.getAbsolutePath(), type.ordinal());
		// gather added block node.
		contentTree.setRoot(NativeFunctions.createContentNodes(nativeRef, contentTree));
		ContentNode node = contentTree.getNodeById(id);
		return node == null ? null : new ContentBlock(part, node);
	}

	public final void addListener(IEditorListener listener)
	{
		checkNotClosed();
		listeners.add(listener);
	}

	public final boolean canRedo()
	{
		checkNotClosed();
		return NativeFunctions.canRedo(nativeRef);
	}

	public final boolean canUndo()
	{
		checkNotClosed();
		return NativeFunctions.canUndo(nativeRef);
	}

	/**
	 * Hands the caller's point object straight to the native call.
	 */
	public void clampViewOffset(Point point)
	{
		checkNotClosed();
		NativeFunctions.clampViewOffset(nativeRef, point);
	}

	public final void clear()
	{
		checkNotClosed();
		NativeFunctions.clear(nativeRef);
	}

	/**
	 * Rebuilds the tree before notifying, so listeners that call getBlockById see the changed
	 * blocks. It is skipped after close.
	 */
	public final void contentChanged(final String[] blockIds)
	{
		// updates the content tree.
		if (this.nativeRef != 0)
		{
			contentTree.setRoot(NativeFunctions.createContentNodes(this.nativeRef, contentTree));
		}
		listeners.forEach(new ListenerList.Consumer<IEditorListener>()
		{
			public void accept(IEditorListener listener)
			{
				listener.contentChanged(Editor.this, blockIds);
			}
		});
	}

	/**
	 * Turns the single target state into a bit mask with one bit set at that state's ordinal. For
	 * example, ordinal 2 gives 1 << 2 = 4. A null block sends a null id.
	 */
	public final void convert(ContentBlock block, ConversionState targetState)
	{
		checkNotClosed();
		int targetStates = 0;
		switch (targetState)
		{
		case DIGITAL_EDIT:
			targetStates |= (1 << ConversionState.DIGITAL_EDIT.ordinal());
			break;
		case DIGITAL_PUBLISH:
			targetStates |= (1 << ConversionState.DIGITAL_PUBLISH.ordinal());
			break;
		case HANDWRITING:
			targetStates |= (1 << ConversionState.HANDWRITING.ordinal());
			break;
		}
		NativeFunctions.convert(nativeRef, block == null ? null : block.getId(), targetStates);
	}

	public final void copy(ContentBlock block)
	{
		checkNotClosed();
		NativeFunctions.copy(nativeRef, block == null ? null : block.getId());
	}

	/**
	 * Only textual formats are accepted, since the result comes back as a String. The final 0
	 * means no parameter set.
	 */
	public final String export_(ContentBlock block, MimeType mimeType)
	{
		checkNotClosed();
		if (mimeType == null)
			throw new NullPointerException("Mime type required");
		if (!mimeType.isTextual())
			throw new IllegalArgumentException("Needs textual output format");
		return NativeFunctions.doExport1(nativeRef, block == null ? null : block.getId(), mimeType.ordinal(), 0);
	}

	/**
	 * Reads only the cached tree, with no native call, so the result matches the tree as of its
	 * last rebuild. Each call wraps the node in a new ContentBlock.
	 */
	public final ContentBlock getBlockById(String id)
	{
		checkNotClosed();
		ContentNode node = contentTree.getNodeById(id);
		return node == null ? null : new ContentBlock(part, node);
	}

	public final Configuration getConfiguration()
	{
		checkNotClosed();
		return configuration;
	}

	public final Engine getEngine()
	{
		return engine;
	}

	public final ContentPart getPart()
	{
		return part;
	}

	public final String getPenStyle()
	{
		checkNotClosed();
		return NativeFunctions.getPenStyle(nativeRef);
	}

	public final String getPenStyleClasses()
	{
		checkNotClosed();
		return NativeFunctions.getPenStyleClasses(nativeRef);
	}

	public final int getPossibleRedoCount()
	{
		checkNotClosed();
		return NativeFunctions.getPossibleRedoCount(nativeRef);
	}

	public final int getPossibleUndoCount()
	{
		checkNotClosed();
		return NativeFunctions.getPossibleUndoCount(nativeRef);
	}

	public final Renderer getRenderer()
	{
		return renderer;
	}

	/**
	 * Returns null when no part is set, since partChanged then leaves the tree without a root.
	 */
	public final ContentBlock getRootBlock()
	{
		checkNotClosed();
		ContentNode node = contentTree.getRoot();
		return node == null ? null : new ContentBlock(part, node);
	}

	/**
	 * Native code returns MimeType ordinals. Each one is mapped back through values(), so an
	 * ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
	 */
	public final MimeType[] getSupportedAddBlockDataMimeTypes(String type)
	{
		checkNotClosed();
		int[] mimeTypes = NativeFunctions.getSupportedAddBlockDataMimeTypes(nativeRef, type);
		MimeType[] types = new MimeType[mimeTypes.length];
		for (int i = 0; i < types.length; ++i)
		{
			types[i] = MimeType.values()[mimeTypes[i]];
		}
		return types;
	}

	public final String[] getSupportedAddBlockTypes()
	{
		checkNotClosed();
		return NativeFunctions.getSupportedAddBlockTypes(nativeRef);
	}

	public final MimeType[] getSupportedExportMimeTypes(ContentBlock block)
	{
		checkNotClosed();
		int[] mimeTypes = NativeFunctions.getSupportedExportMimeTypes(nativeRef, block == null ? null : block.getId());
		MimeType[] types = new MimeType[mimeTypes.length];
		for (int i = 0; i < types.length; ++i)
		{
			types[i] = MimeType.values()[mimeTypes[i]];
		}
		return types;
	}

	public final MimeType[] getSupportedImportMimeTypes(ContentBlock block)
	{
		checkNotClosed();
		int[] mimeTypes = NativeFunctions.getSupportedImportMimeTypes(nativeRef, block == null ? null : block.getId());
		MimeType[] types = new MimeType[mimeTypes.length];
		for (int i = 0; i < types.length; ++i)
		{
			types[i] = MimeType.values()[mimeTypes[i]];
		}
		return types;
	}

	/**
	 * The reverse of the mask built in convert. Each entry is compared against the single-bit
	 * value of each state, e.g. 4 maps to whichever state has ordinal 2. An entry that matches
	 * none of the three stays null in the result.
	 */
	public final ConversionState[] getSupportedTargetConversionStates(ContentBlock block)
	{
		checkNotClosed();
		int[] states = NativeFunctions.getSupportedTargetConversionStates(nativeRef, block == null ? null : block.getId());
		ConversionState[] convertionStates = new ConversionState[states.length];
		for (int i = 0; i < convertionStates.length; ++i)
		{
			// Uses an if-chain rather than a switch because the bit values are computed, not
			// constants.
			if (states[i] == (1 << ConversionState.HANDWRITING.ordinal()))
			{
				convertionStates[i] = ConversionState.HANDWRITING;
			}
			else if (states[i] == (1 << ConversionState.DIGITAL_PUBLISH.ordinal()))
			{
				convertionStates[i] = ConversionState.DIGITAL_PUBLISH;
			}
			else if (states[i] == (1 << ConversionState.DIGITAL_EDIT.ordinal()))
			{
				convertionStates[i] = ConversionState.DIGITAL_EDIT;
			}
		}
		return convertionStates;
	}

	public final String getTheme()
	{
		checkNotClosed();
		return NativeFunctions.getTheme(nativeRef);
	}

	public final String getUndoRedoIdAt(int index)
	{
		checkNotClosed();
		return NativeFunctions.getUndoRedoIdAt(nativeRef, index);
	}

	public final int getUndoStackIndex()
	{
		checkNotClosed();
		return NativeFunctions.getUndoStackIndex(nativeRef);
	}

	public final int getViewHeight()
	{
		checkNotClosed();
		return NativeFunctions.getViewHeight(nativeRef);
	}

	public final int getViewWidth()
	{
		checkNotClosed();
		return NativeFunctions.getViewWidth(nativeRef);
	}

	/**
	 * The native hit test returns an id, which is resolved against the cached tree. Null comes
	 * back when no cached node has that id.
	 */
	public final ContentBlock hitBlock(float x, float y)
	{
		checkNotClosed();
		String id = NativeFunctions.hitBlock(nativeRef, x, y);
		// gather targeted node.
		ContentNode node = contentTree.getNodeById(id);
		return node == null ? null : new ContentBlock(part, node);
	}

	/**
	 * The mime type is dereferenced for its ordinal with no null check, so null throws
	 * NullPointerException. A null block sends a null id.
	 */
	public final void import_(MimeType mimeType, String data, ContentBlock block)
	{
		checkNotClosed();
		NativeFunctions.doImport(nativeRef, mimeType.ordinal(), data, block == null ? null : block.getId());
	}

	public final boolean isClosed()
	{
		return nativeRef == 0;
	}

	public final boolean isEmpty(ContentBlock block)
	{
		checkNotClosed();
		return NativeFunctions.isEmpty(nativeRef, block == null ? null : block.getId());
	}

	public final boolean isIdle()
	{
		checkNotClosed();
		return NativeFunctions.isIdle(nativeRef);
	}

	public final boolean isScrollAllowed()
	{
		checkNotClosed();
		return NativeFunctions.isScrollAllowed(nativeRef);
	}

	public final Map<String, Style> listStyleClasses(IPredicate<String> predicate)
	{
		checkNotClosed();
		return NativeFunctions.listStyleClasses(nativeRef, predicate);
	}

	/**
	 * Does not check the handle, so errors reported during or after close still reach every
	 * listener.
	 */
	public final void onError(final String blockId, final String message)
	{
		listeners.forEach(new ListenerList.Consumer<IEditorListener>()
		{
			public void accept(IEditorListener listener)
			{
				listener.onError(Editor.this, blockId, message);
			}
		});
	}

	/**
	 * Clears the root before rebuilding, so the old part's nodes are dropped even when the handle
	 * is closed and no rebuild happens.
	 */
	public final void partChanged()
	{
		// a change in part causes a change in the content tree.
		// remove the content tree root.
		this.contentTree.setRoot(null);
		// and rebuild it.
		if (this.nativeRef != 0)
		{
			contentTree.setRoot(NativeFunctions.createContentNodes(this.nativeRef, contentTree));
		}
		listeners.forEach(new ListenerList.Consumer<IEditorListener>()
		{
			public void accept(IEditorListener listener)
			{
				listener.partChanged(Editor.this);
			}
		});
	}

	/**
	 * Fired by setPart before the new part is stored, so listeners can still see the old part
	 * through getPart.
	 */
	public final void partChanging(final ContentPart oldPart, final ContentPart newPart)
	{
		listeners.forEach(new ListenerList.Consumer<IEditorListener>()
		{
			public void accept(IEditorListener listener)
			{
				listener.partChanging(Editor.this, oldPart, newPart);
			}
		});
	}

	public final void paste(float x, float y)
	{
		checkNotClosed();
		NativeFunctions.paste(nativeRef, x, y);
	}

	public final void pointerCancel(int pid)
	{
		checkNotClosed();
		NativeFunctions.pointerCancel(nativeRef, pid);
	}

	/**
	 * Forwards the position, the timestamp t, the value f, the pointer type's ordinal and the
	 * pointer id. Returns whatever string native code produces.
	 */
	public final String pointerDown(float x, float y, long t, float f, PointerType type, int pid)
	{
		checkNotClosed();
		return NativeFunctions.pointerDown(nativeRef, x, y, t, f, type.ordinal(), pid);
	}

	/**
	 * The null check runs after the closed check, so a closed editor reports IllegalStateException
	 * first.
	 */
	public final void pointerEvents(PointerEvent[] events, boolean preventDefault)
	{
		checkNotClosed();
		if (events == null)
			throw new NullPointerException("Event array is required");
		NativeFunctions.pointerEvents(nativeRef, events, preventDefault);
	}

	public final void pointerMove(float x, float y, long t, float f, PointerType type, int pid)
	{
		checkNotClosed();
		NativeFunctions.pointerMove(nativeRef, x, y, t, f, type.ordinal(), pid);
	}

	public final void pointerUp(float x, float y, long t, float f, PointerType type, int pid)
	{
		checkNotClosed();
		NativeFunctions.pointerUp(nativeRef, x, y, t, f, type.ordinal(), pid);
	}

	public final void redo()
	{
		checkNotClosed();
		NativeFunctions.redo(nativeRef);
	}

	/**
	 * The block must not be null, because its id is read directly. The tree is rebuilt afterwards
	 * so that lookups no longer find the removed block.
	 */
	public final void removeBlock(ContentBlock block)
	{
		checkNotClosed();
		NativeFunctions.removeBlock(nativeRef, block.getId());
		contentTree.setRoot(NativeFunctions.createContentNodes(this.nativeRef, contentTree));
	}

	public final void removeListener(IEditorListener listener)
	{
		checkNotClosed();
		listeners.remove(listener);
	}

	/**
	 * Unlike contentChanged, this leaves the tree as it is. It reaches only IEditorListener2
	 * listeners.
	 */
	public final void selectionChanged(final String[] blockIds)
	{
		listeners.forEach(new ListenerList.Consumer<IEditorListener>()
		{
			public void accept(IEditorListener listener)
			{
				if (listener instanceof IEditorListener2)
				{
					((IEditorListener2)listener).selectionChanged(Editor.this, blockIds);
				}
			}
		});
	}

	public final void setFontMetricsProvider(IFontMetricsProvider provider)
	{
		checkNotClosed();
		NativeFunctions.setFontMetricsProvider(nativeRef, provider);
	}

	/**
	 * The new part must be open. Passing the same part, or null when none is set, returns without
	 * firing anything. Otherwise the order is fixed: listeners hear partChanging while the old
	 * part is still current, the field and the native side switch (null becomes handle 0), then
	 * partChanged rebuilds the tree for the new part and notifies listeners again.
	 */
	public final void setPart(ContentPart part)
	{
		checkNotClosed();
		if (part != null)
		{
			part.checkNotClosed();
		}
		// check if the part truly changed.
		if (part == this.part)
		{
			// already set.
			return;
		}
		// update callback first.
		partChanging(this.part, part);
		// accept the new part.
		this.part = part;
		// propagate to native layer.
		NativeFunctions.setPart(nativeRef, part == null ? 0 : part.nativeRef);
		// update callback after.
		partChanged();
	}

	public final void setPenStyle(String style)
	{
		checkNotClosed();
		NativeFunctions.setPenStyle(nativeRef, style);
	}

	public final void setPenStyleClasses(String classes)
	{
		checkNotClosed();
		NativeFunctions.setPenStyleClasses(nativeRef, classes);
	}

	public final void setTheme(String theme)
	{
		checkNotClosed();
		NativeFunctions.setTheme(nativeRef, theme);
	}

	public final void setViewSize(int width, int height)
	{
		checkNotClosed();
		NativeFunctions.setViewSize(nativeRef, width, height);
	}

	public final void undo()
	{
		checkNotClosed();
		NativeFunctions.undo(nativeRef);
	}

	public final void waitForIdle()
	{
		checkNotClosed();
		NativeFunctions.waitForIdle(nativeRef);
	}

	/**
	 * Same rebuild-then-lookup path as the other addBlock, but with the mime type's ordinal and
	 * its data. The mime type is dereferenced, so it must not be null.
	 */
	public final ContentBlock addBlock(float x, float y, String type, MimeType mimeType, String mimeData)
	{
		checkNotClosed();
		// gather added block id.
		String id = NativeFunctions.addBlock(nativeRef, x, y, type, mimeType.ordinal(), mimeData);
		// gather added block node.
		contentTree.setRoot(NativeFunctions.createContentNodes(nativeRef, contentTree));
		ContentNode node = contentTree.getNodeById(id);
		return node == null ? null : new ContentBlock(part, node);
	}

	public final void export_(ContentBlock block, OutputStream outputStream, MimeType mimeType, IImageDrawer drawer) throws IOException
	{
		export_(block, outputStream, mimeType, drawer, null);
	}

	/**
	 * Textual formats are exported to a String and written as UTF-8. Closing the writer also
	 * closes the caller's outputStream. Other formats are streamed by native code through a
	 * channel wrapped around the stream, and the stream is left open. A null parameter set is sent
	 * as handle 0.
	 */
	public final void export_(ContentBlock block, OutputStream outputStream, MimeType mimeType, IImageDrawer drawer, ParameterSet parameterSet) throws IOException
	{
		checkNotClosed();
		if (outputStream == null)
			throw new NullPointerException("Output stream required");
		if (mimeType == null)
			throw new NullPointerException("Mime type required");
		if (mimeType.isTextual())
		{
			String content = NativeFunctions.doExport1(nativeRef, block != null ? block.getId() : null, mimeType.ordinal(), parameterSet != null ? parameterSet.nativeRef : 0);
			// Created only after the export returns, so a failed export never writes partial text.
			OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
			try
			{
				writer.write(content);
				writer.flush();
			}
			finally
			{
				writer.close();
			}
		}
		else
		{
			WritableByteChannel channel = Channels.newChannel(outputStream);
			NativeFunctions.doExport3(nativeRef, block != null ? block.getId() : null, channel, mimeType.ordinal(), drawer, parameterSet != null ? parameterSet.nativeRef : 0);
		}
	}

	/**
	 * Passes -1 as the mime type, leaving the format choice to native code.
	 */
	@Deprecated
	public final void export_(ContentBlock block, File file, IImageDrawer drawer)
	{
		checkNotClosed();
		if (file == null)
			throw new NullPointerException("Output file required");
		NativeFunctions.doExport2(nativeRef, block == null ? null : block.getId(), file.getAbsolutePath(), -1, drawer, 0);
	}

	@Deprecated
	public final void export_(ContentBlock block, File file, MimeType mimeType, IImageDrawer drawer)
	{
		checkNotClosed();
		if (file == null)
			throw new NullPointerException("Output file required");
		if (mimeType == null)
			throw new NullPointerException("Mime type required");
		NativeFunctions.doExport2(nativeRef, block == null ? null : block.getId(), file.getAbsolutePath(), mimeType.ordinal(), drawer, 0);
	}

	/**
	 * Same as the File variant, but the path is passed exactly as given rather than made absolute.
	 */
	public final void export_(ContentBlock block, String filePath, IImageDrawer drawer)
	{
		checkNotClosed();
		if (filePath == null)
			throw new NullPointerException("Output file name required");
		NativeFunctions.doExport2(nativeRef, block == null ? null : block.getId(), filePath, -1, drawer, 0);
	}

	public final void export_(ContentBlock block, String filePath, MimeType mimeType, IImageDrawer drawer)
	{
		checkNotClosed();
		if (filePath == null)
			throw new NullPointerException("Output file name required");
		if (mimeType == null)
			throw new NullPointerException("Mime type required");
		NativeFunctions.doExport2(nativeRef, block == null ? null : block.getId(), filePath, mimeType.ordinal(), drawer, 0);
	}

	/**
	 * The textual String export with an optional parameter set; null sends handle 0.
	 */
	public final String export_(ContentBlock block, MimeType mimeType, ParameterSet parameterSet)
	{
		checkNotClosed();
		if (mimeType == null)
			throw new NullPointerException("Mime type required");
		if (!mimeType.isTextual())
			throw new IllegalArgumentException("Needs textual output format");

		return NativeFunctions.doExport1(nativeRef, block == null ? null : block.getId(), mimeType.ordinal(), parameterSet == null ? 0 : parameterSet.nativeRef);
	}

	/**
	 * Writes to a path with no mime type (-1) but with optional parameters.
	 */
	public final void export_(ContentBlock block, String filePath, IImageDrawer drawer, ParameterSet parameterSet)
	{
		checkNotClosed();
		if (filePath == null)
			throw new NullPointerException("Output file name required");
		NativeFunctions.doExport2(nativeRef, block == null ? null : block.getId(), filePath, -1, drawer, parameterSet == null ? 0 : parameterSet.nativeRef);
	}

	public final void export_(ContentBlock block, String filePath, MimeType mimeType, IImageDrawer drawer, ParameterSet parameterSet)
	{
		checkNotClosed();
		if (filePath == null)
			throw new NullPointerException("Output file name required");
		if (mimeType == null)
			throw new NullPointerException("Mime type required");
		NativeFunctions.doExport2(nativeRef, block == null ? null : block.getId(), filePath, mimeType.ordinal(), drawer, parameterSet == null ? 0 : parameterSet.nativeRef);
	}

	/**
	 * Closes the configuration before destroying the handle. Each step is guarded and then
	 * cleared, so calling close twice does nothing the second time. Listeners and the cached tree
	 * are not cleared.
	 */
	@Override
	public void close()
	{
		// closes related configuration.
		if (configuration != null)
		{
			configuration.close();
			configuration = null;
		}
		if (nativeRef != 0)
		{
			NativeFunctions.destroyEditor(nativeRef);
			nativeRef = 0;
		}
	}
}
