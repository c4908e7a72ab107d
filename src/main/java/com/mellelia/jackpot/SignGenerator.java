/*
 * Captures the running app's signing certificate as DER bytes at construction and returns hex
 * digests of them on request. The constructor picks the first certificate from the signing history
 * on API 28 and later, or from the legacy signature list otherwise, then parses it as X.509 and
 * re-encodes it. Any failure leaves mBytes null, which makes available false and get return null.
 * close clears the bytes so later get calls also return null. Construction reads
 * UnityPlayer.currentActivity, which must be set.
 */
package com.mellelia.jackpot;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignGenerator
{
	public static SignGenerator open()
	{
		return new SignGenerator();
	}

	public boolean available()
	{
		return mBytes != null;
	}

	public String get(int type)
	{
		if(!available())
		{
			return null;
		}

		MessageDigest messageDigest = null;

		try
		{
			// Type 0 selects MD5, 1 selects SHA-1, and every other value selects SHA-256.
			if(type == 0)
			{
				messageDigest = MessageDigest.getInstance("md5");
			}
			else if(type == 1)
			{
				messageDigest = MessageDigest.getInstance("sha1");
			}
			else
			{
				messageDigest = MessageDigest.getInstance("sha256");
			}
		}
		catch(NoSuchAlgorithmException e)
		{
			messageDigest = null;
		}

		if(messageDigest == null)
		{
			return null;
		}

		byte[] bytes = null;
		bytes = messageDigest.digest(mBytes);

		// Signum 1 keeps the value positive, and the width of two hex digits per byte keeps
		// leading zeros: a 32-byte SHA-256 digest uses "%064X", so a digest starting 0x00 0x1F
		// prints "001f...".
		BigInteger bigInteger = new BigInteger(1, bytes);
		String format = "%0" + (bytes.length << 1) + "X";

		// Uppercase formatting followed by lowering gives lowercase hex.
		return String.format(format, bigInteger).toLowerCase();
	}

	public void close()
	{
		mBytes = null;
	}

	private byte[] mBytes;

	private SignGenerator()
	{
		Context context = UnityPlayer.currentActivity;

		Signature sig = null;

		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				SigningInfo signingInfo = null;
				signingInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
				Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();

				if(signingInfo == null || signingCertificateHistory.length <= 0)
				{
					sig = null;
				}
				else
				{
					// Index 0 of the rotation history is the original signing certificate.
					sig = signingCertificateHistory[0];
				}
			}
			else
			{
				@SuppressWarnings("deprecation")
				Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

				if(signatures == null || signatures.length <= 0)
				{
					sig = null;
				}
				else
				{
					sig = signatures[0];
				}
			}
		}
		catch(PackageManager.NameNotFoundException ignored)
		{
			sig = null;
		}

		if(sig == null)
		{
			return;
		}

		// The signature bytes are parsed and re-encoded, so the digest is taken over the
		// certificate's DER encoding.
		byte[] signature = sig.toByteArray();
		if(signature == null)
		{
			return;
		}

		ByteArrayInputStream inputStream = new ByteArrayInputStream(signature);
		CertificateFactory certificateFactory = null;

		try
		{
			certificateFactory = CertificateFactory.getInstance("X509");
		}
		catch(CertificateException e)
		{
			certificateFactory = null;
		}

		if(certificateFactory == null)
		{
			return;
		}

		X509Certificate cert = null;
		try
		{
			cert = (X509Certificate) certificateFactory.generateCertificate(inputStream);
		}
		catch(CertificateException e)
		{
			cert = null;
		}

		if(cert == null)
		{
			return;
		}

		try
		{
			// If encoding fails mBytes stays null and the instance reports unavailable.
			mBytes = cert.getEncoded();
		}
		catch(CertificateEncodingException e)
		{
			// nothing to do
		}
	}
}
