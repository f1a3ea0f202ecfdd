package app.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ActivationTest {
	private File installDir() throws Exception {
		File dir = Files.createTempDirectory("install").toFile();
		dir.deleteOnExit();
		Environment.setInstallDir(dir.getPath());
		return dir;
	}

	@Test
	public void withoutALicenceFileTheStatusIsTheRefusalCode() throws Exception {
		installDir();
		assertEquals(-1, Activation.readLicenseStatus().code);
	}

	@Test
	public void aRejectedLicenceReadsBackAsRejectedWithItsReason() throws Exception {
		installDir();
		Activation.writeExpiry("-1 key revoked");
		ActivationStatus status = Activation.readLicenseStatus();
		assertEquals(-2, status.code);
		assertEquals("key revoked", status.message);
	}

	@Test
	public void anUnreadableLicenceFileIsRefused() throws Exception {
		Files.writeString(new File(installDir(), Environment.licenseFile().getName()).toPath(), "not a licence");
		assertEquals(-1, Activation.readLicenseStatus().code);
	}
}
