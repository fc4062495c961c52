/*
 * Wraps a native configuration as a ParameterSet and passes change notifications on to Java
 * listeners. The constructor registers the instance through
 * NativeFunctions.setConfigurationListener, and configurationChanged calls each listener in the
 * list with this configuration.
 */
package com.evtatec.iink;

public class Configuration extends ParameterSet {

    public ListenerList<IConfigurationListener> listeners = new ListenerList<IConfigurationListener>();
    
    public Configuration(long nativeRef) {
        super(nativeRef);
        NativeFunctions.setConfigurationListener(nativeRef, this);
    }

    public final void addListener(IConfigurationListener listener) {
        checkNotClosed();
        if (listeners == null) {
            throw new IllegalStateException();
        }
        listeners.add(listener);
    }

    /**
     * If the list is null, notification is skipped without error, while addListener and
     * removeListener throw IllegalStateException in that case.
     */
    public final void configurationChanged() {
        if (listeners != null) {
            listeners.forEach(new ListenerList.Consumer<IConfigurationListener>() {
                @Override
                public void accept(IConfigurationListener listener) {
                    listener.configurationChanged(Configuration.this);
                }
            });
        }
    }

    public final void removeListener(IConfigurationListener listener) {
        checkNotClosed();
        if (listeners == null) {
            throw new IllegalStateException();
        }
        listeners.remove(listener);
    }

    
};
