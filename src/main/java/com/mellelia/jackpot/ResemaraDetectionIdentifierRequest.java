/*
 * Reads the device's Widevine DRM unique ID, hex-encodes it and hands it to the listener together
 * with a result-kind code. Everything runs synchronously inside createResemaraDetectionId. Each
 * failure path sends an empty string with its own kind, and the MediaDrm session is released in
 * finally whichever path was taken.
 */
package com.mellelia.jackpot;

import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import java.util.UUID;

public class ResemaraDetectionIdentifierRequest
{
	private static final String WIDEVINE_UUID_STRING = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";
	private Listener mListener;

	public ResemaraDetectionIdentifierRequest(Listener listener)
	{
		mListener = listener;
	}

	public void createResemaraDetectionId()
	{
		MediaDrm mediaDrm = null;
		try 
		{
			UUID widevineUUID = UUID.fromString(WIDEVINE_UUID_STRING);

			// No ID get if Widevine is not supported in this device. 
			Boolean isWidevineSupported = MediaCrypto.isCryptoSchemeSupported(widevineUUID);
			// Unsupported devices are reported before any MediaDrm is opened, so the finally block
			// has nothing to release.
			if(!isWidevineSupported) 
			{
				sendMessage("", ResemaraDetectionIdResultKind.WideVineIDIsNotSupported);
				Log.d("[E] WIDEVINE IS NOT SUPPORTED");
				return;
			}

			mediaDrm = new MediaDrm(widevineUUID);

			// The raw byte property is hex-encoded below, two characters per byte.
			byte[] widevineID = mediaDrm.getPropertyByteArray("deviceUniqueId");
			String resemaraDetectionId = hexStr(widevineID);
			sendMessage(resemaraDetectionId, ResemaraDetectionIdResultKind.Succeeded);
		}
		catch(UnsupportedSchemeException e) 
		{
			sendMessage("", ResemaraDetectionIdResultKind.MediaDrmUnsupportedSchemeException);
		}
		catch(Exception e)
		{
			sendMessage("", ResemaraDetectionIdResultKind.UnknownError);
		}
		finally
		{
			if(mediaDrm != null)
			{
				// close() exists from API 28; earlier releases use release() to free the DRM
				// session.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				{
					mediaDrm.close();
				}
				else
				{
					mediaDrm.release();
				}
			}
		}
	}

	private void sendMessage(String message, ResemaraDetectionIdResultKind resemaraDetectionIdResultKind)
	{
		// With no listener the result is dropped silently.
		if(mListener != null)
		{
			mListener.onReceived(message, resemaraDetectionIdResultKind.getKindInt());
		}
	}

	/** Convert bytes to hex-string. */
	private String hexStr(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for(byte b : data)
		{
			// Masking widens the byte to 0 to 255 before formatting: byte -1 becomes 255 and
			// prints "ff" rather than "ffffffff", and 10 prints "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
