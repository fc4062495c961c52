/*
 * An empty FileProvider subclass, giving the library's file sharing its own class name.
 */
package com.xp.altenix.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
