package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class SignGeneratorTest
{
	/** A self-signed certificate; the digests below are openssl's fingerprints of it. */
	private static final String CERTIFICATE = "MIIBfzCCASWgAwIBAgIUbJU0VfR9km0EFh9BiBjYPZLGHIYwCgYIKoZIzj0EAwIwFDESMBAGA1UEAwwJZHp4eSB0ZXN0MCAXDTI2MTIxNDE1NTgwOFoYDzIxMjYxMTIwMTU1ODA4WjAUMRIwEAYDVQQDDAlkenh5IHRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATqZuSH3d8abcERASiue0MVtYgNAgtKglKtZ2th8nJ7w3+wScTjF7LRrkUN6uZxwKMMcaaxcCKdZihwmb8syCczo1MwUTAdBgNVHQ4EFgQUi7EtK0pQz70oQUmDSqnjqZC8OoswHwYDVR0jBBgwFoAUi7EtK0pQz70oQUmDSqnjqZC8OoswDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiAahcGJjG6iVeD/VAMYvAI9bnDCvSS0KJzO3j3msLbzPAIhAOwlvrDOyWgRGx3j80GxMDNB0Ef10LkfLaZI9TMmV2EZ";

	@Test
	public void digestsOfTheSigningCertificate()
	{
		JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).setup().get();
		SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
		((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[] {new Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT))});
		PackageInfo packageInfo = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		packageInfo.signingInfo = signingInfo;

		SignGenerator signGenerator = SignGenerator.open();
		assertEquals("e81d9be44287e20da77dc9d4f29051f4", signGenerator.get(0));
		assertEquals("f63f40412fef908f2c679955abaee81977bad72d", signGenerator.get(1));
		assertEquals("aca7dcae321e99e9f83a719401e9b990858055a7d638b2eef1476325fb7f1670", signGenerator.get(2));
	}
}
