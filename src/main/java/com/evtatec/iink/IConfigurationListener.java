/*
 * Listener that receives the new Configuration each time it changes.
 */
package com.evtatec.iink;

public interface IConfigurationListener
{
  void configurationChanged(Configuration configuration);
}
