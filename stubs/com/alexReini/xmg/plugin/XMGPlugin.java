/*
 * Stand-in for the host program's plug-in base class, which the host provides at run time and no
 * package registry serves. It holds only the members that the plug-in calls: the work directory
 * and the storage of an object graph as XML (java.beans.XMLEncoder / XMLDecoder).
 */
package com.alexReini.xmg.plugin;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class XMGPlugin {

	/**
	 * The system property xmg.workdir, else the current directory. Depends on nothing set after
	 * construction, because subclasses call it from field initializers.
	 */
	public String getWorkDirectory() {
		return System.getProperty("xmg.workdir", System.getProperty("user.dir"));
	}

	public void saveXML(String strFile, Object o) throws IOException {
		final Exception[] failure = new Exception[1];
		XMLEncoder enc = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(strFile)));
		enc.setExceptionListener(e -> failure[0] = e);
		enc.writeObject(o);
		enc.close();
		if (failure[0] != null)
			throw new IOException("Speichern fehlgeschlagen: " + strFile, failure[0]);
	}

	public Object loadXML(String strFile) throws IOException {
		final Exception[] failure = new Exception[1];
		try (XMLDecoder dec = new XMLDecoder(new BufferedInputStream(new FileInputStream(strFile)), null,
				e -> failure[0] = e)) {
			Object o = dec.readObject();
			if (failure[0] != null)
				throw new IOException("Laden fehlgeschlagen: " + strFile, failure[0]);
			return o;
		}
	}
}
