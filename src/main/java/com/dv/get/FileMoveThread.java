/*
 * Applies a name or folder change from the editor to a download's file on disk, on a background
 * thread. editor.origPath is where the file is now; downloadItem.fileName and downloadItem.path
 * carry the wanted name and folder. First the file is renamed inside its original folder, then
 * moved to the new folder, either by rename or by a block copy followed by delete. After each
 * successful step the old path is unregistered and the new one registered, and the editor's
 * statics are synced if the item is AEditor.currentItem.
 */
package com.dv.get;

import com.dv.adm2.R;
import com.dv.get.download.DownloadItem2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class FileMoveThread extends Thread {

	final DownloadItem2 downloadItem;
	final boolean autoStart;
	final AEditor editor;

	FileMoveThread(final AEditor editor, final DownloadItem2 downloadItem, final boolean autoStart) {
		this.editor = editor;
		this.downloadItem = downloadItem;
		this.autoStart = autoStart;
	}

	@Override
	public void run() {

		// Nothing at all happens, no status reset and no auto start, unless origPath names an
		// existing regular file.
		File source = new File(editor.origPath);
		if (source.isFile() && source.exists()) {
			// name or folder changed? 
			String previousPathString = downloadItem.path.substring(0);
			String origFolderString = editor.origPath.substring(0, editor.origPath.lastIndexOf("/"));
			String newPathString = new StringBuilder(origFolderString).append("/").append(downloadItem.fileName).toString();
			File target = new File(newPathString);
			// name changed?
			if (downloadItem.fileName.compareToIgnoreCase(editor.origFileName) != 0) {
				downloadItem.status = 3;
				if (source.renameTo(target)) {
					// path is briefly set to the old location so registerFile(false) drops the old
					// entry, and then to the new one to register it.
					downloadItem.path = editor.origPath;
					AppUtils.registerFile(downloadItem, false);
					downloadItem.path = newPathString;
					AppUtils.registerFile(downloadItem, true);
					if (downloadItem == AEditor.currentItem) {
						AEditor.customFolder = AEditor.currentItem.path.substring(0);
						editor.origFileName = AEditor.currentItem.fileName.substring(0);
						editor.origPath = AEditor.currentItem.path.substring(0);
					}
					AppUtils.showMessage(R.string.s635);
				} else {
					AppUtils.showError(R.string.s072);
					// On failure the old name is restored, so the move step builds its target from
					// the unchanged name.
					downloadItem.fileName = editor.origFileName.substring(0);
					if (downloadItem == AEditor.currentItem) {
						AEditor.fileName = AEditor.currentItem.fileName.substring(0);
					}
				}
			}
			String folderPathString = previousPathString.substring(0, previousPathString.lastIndexOf("/"));
			String movedPathString = new StringBuilder(folderPathString).append("/").append(downloadItem.fileName).toString();
			// folder changed?
			if (folderPathString.compareToIgnoreCase(origFolderString) != 0) {
				// try moving with rename;
				// create path if not exists
				new File(folderPathString).mkdirs();
				source = new File(newPathString);
				target = new File(movedPathString);
				// File.renameTo fails across different storage volumes, so a false result leads to
				// the space check and copy fallback below.
				if (source.renameTo(target) && target.exists()) {
					downloadItem.path = newPathString;
					AppUtils.registerFile(downloadItem, false);
					downloadItem.path = movedPathString;
					AppUtils.registerFile(downloadItem, true);
					if (downloadItem == AEditor.currentItem) {
						AEditor.customFolder = AEditor.currentItem.path.substring(0);
						editor.origPath = AEditor.currentItem.path.substring(0);
					}
					AppUtils.showMessage(R.string.s634);
				} else {
					// check free space
					if (AppUtils.freeSpace("", target.getPath()) < source.length()) {
						// not enough storage
						AppUtils.showError(R.string.s057);
						downloadItem.path = newPathString.substring(0);
						if (downloadItem == AEditor.currentItem) {
							AEditor.customFolder = AEditor.currentItem.path.substring(0);
						}
					} else {
						// do binary copy
						copy: {
						FileInputStream sourceStream = null;
						FileOutputStream targetStream = null;
						try {
							sourceStream = new FileInputStream(source);
							targetStream = new FileOutputStream(target);
						} catch (Throwable err0) {
							try { sourceStream.close(); } catch(Throwable err1) {}
							AppUtils.showError(R.string.s071);
							downloadItem.path = newPathString.substring(0);
							if (downloadItem == AEditor.currentItem) {
								AEditor.customFolder = AEditor.currentItem.path.substring(0);
							}
							break copy;
						}
						// The buffer is 65,536 bytes. readBytes grows per block for progress, and
						// the 12 ms sleep per block adds about 192 ms for a 1 MB file, which is 16
						// blocks.
						final int fileBufferBlockSize = 512 * 128;
						final byte[] fileBuffer = new byte[fileBufferBlockSize];
						int readBytes = 0;
						// moving start
						downloadItem.readBytes = 0;
						downloadItem.status = 6;
						try {
						while (true) {
							readBytes = sourceStream.read(fileBuffer);
							if (readBytes == -1) {
								break;
							}
							targetStream.write(fileBuffer, 0, readBytes);
							downloadItem.readBytes += readBytes;
							AppUtils.sleep(12L);
							// Another thread setting status to 8 aborts the copy through the catch
							// below.
							if (downloadItem.status == 8) {
								throw new Throwable();
							}
						}
						try { sourceStream.close(); } catch(Throwable err0) {}
						try { targetStream.flush(); targetStream.close(); } catch(Throwable err0) {}
						// moving done
						downloadItem.path = newPathString;
						AppUtils.registerFile(downloadItem, false);
						downloadItem.path = movedPathString;
						AppUtils.registerFile(downloadItem, true);
						downloadItem.status = 7;
						// The source is deleted only after the streams are closed and the new path
						// is registered.
						source.delete();
						AppUtils.showMessage(R.string.s634);
						} catch(Throwable err0) {
							// copy failed or was cancelled
							try { sourceStream.close(); } catch(Throwable err1) {}
							try { targetStream.close(); } catch(Throwable err1) {}
							// Status 8 on entry means a cancel, so no error is shown. The partial
							// target is deleted either way.
							if (downloadItem.status != 8) {
								AppUtils.showError(R.string.s071);
							}
							downloadItem.path = newPathString.substring(0);
							if (downloadItem == AEditor.currentItem) {
								AEditor.customFolder = AEditor.currentItem.path.substring(0);
							}
							downloadItem.status = 8;
							target.delete();
						}
						}
					}
				}
			}
			
			// status is reset here after every outcome of the steps above.
			downloadItem.status = 0;

			if (autoStart && downloadItem.state == 0
					&& downloadItem.state != 2) {
				downloadItem.start2();
			}

		}

	}
}
