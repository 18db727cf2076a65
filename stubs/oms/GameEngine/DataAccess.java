/*
 * Stand-in for the oms.GameEngine 2D engine, which no registry serves: a file in the app's
 * private files, written or read whole.
 */
package oms.GameEngine;

import android.content.Context;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataAccess {
	private FileOutputStream out;
	private FileInputStream in;

	public boolean OpenOutFile(Context context, String name) {
		try {
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void write(byte[] data) {
		try {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void CloseOutputFile() {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** False when there is no such file. */
	public boolean OpenInputFile(Context context, String name) {
		try {
			in = context.openFileInput(name);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void read(byte[] data) {
		try {
			in.read(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void CloseInputFile() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
