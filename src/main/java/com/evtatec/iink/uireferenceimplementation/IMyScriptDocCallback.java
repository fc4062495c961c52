/*
 * Callback interface through which creating a package reports its file path, the part index and
 * the part id together.
 */
package com.evtatec.iink.uireferenceimplementation;

/**
 * Told the file and first part of a newly created ink package (EditorPackageManager.createNewPackage).
 */
public interface IMyScriptDocCallback
{
  void partAndFilePathCallback(String filePath, int partIndex, String partId);
}
