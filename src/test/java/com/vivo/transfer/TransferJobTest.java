/*
 * Binds the transfer service through its binder and checks a full export followed by an import.
 * The export writes a zip to a descriptor under files/backup/<package>, holding four named
 * entries. The import takes the directory above the package folder and restores the user phrase to
 * dictionary 3 and to the candidates. Each transfer reports through the callback's onEnd, so two
 * transfers record two codes. A file that is not a zip ends with the failure code.
 */
package com.vivo.transfer;

import static com.baidu.input_bbk.settings.UserDictionaryScreensTest.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.text.InputType;

import com.baidu.input.pub.PhraseInfo;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.service.ImeHarness;
import com.vivo.transfer.ime.IVivoImeTransfer;
import com.vivo.transfer.ime.TransferCallbackStub;
import com.vivo.transfer.ime.VivoImeTransferStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** Job 33: a bound client exports the user data as a zip and imports it back. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {
    private Application app;
    private SkbEngine engine;
    private IVivoImeTransfer transfer;
    /**
     * Error codes from onEnd, in the order the transfers end; progress and start are not recorded.
     */
    private final List<Integer> ends = new ArrayList<Integer>();
    private final TransferCallbackStub callback = new TransferCallbackStub() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onStart(int error) {
        }

        @Override
        public void onEnd(int error) {
            ends.add(error);
        }
    };

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        // A fresh engine instance per test, so the phrase count in dictionary 3 starts from this
        // test's own session.
        SkbEngine.getInstance().onDestroy();
        engine = SkbEngine.getInstance();
        // The service's onBind result is wrapped as the client interface, as a bound client would
        // see it.
        transfer = VivoImeTransferStub.asInterface(Robolectric.setupService(TransferService.class)
                .onBind(new Intent(DictTransferUtil.SERVICE_NAME)));
    }

    /**
     * Creates files/<name>/<package>; the import is given files/<name>, whose package folder holds
     * vivodicts.zip.
     */
    private File backupDir(String name) {
        File dir = new File(app.getFilesDir(), name + "/" + app.getPackageName());
        dir.mkdirs();
        return dir;
    }

    @Test
    public void exportedPhrasesComeBackOnImport() throws Exception {
        ImeHarness keyboard = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        assertTrue(transfer.isReady());
        // Adds the phrase to dictionary 3 under the code wddz, so it can later be typed back as a
        // candidate.
        engine.addUserWord("我的地址", "wddz", 3);
        File zip = new File(backupDir("backup"), "vivodicts.zip");
        // The export writes through this descriptor, created or emptied first, and the entries are
        // checked once startTransfer returns.
        transfer.startTransfer(ParcelFileDescriptor.open(zip, ParcelFileDescriptor.MODE_WRITE_ONLY
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE), callback);
        ZipFile entries = new ZipFile(zip);
        for (String name : new String[] {"userwords.pinyin.bcd", "userwords.en.bcd", "customdict", "imeconfig"}) {
            assertTrue(name, entries.getEntry(name) != null);
        }
        entries.close();

        engine.getWordAt(0, 3);
        // The phrase must be gone from dictionary 3 and the candidates here, so the checks after
        // the import can pass only through the import.
        assertEquals(0, engine.getWordCount(3));
        assertFalse(typed(keyboard, "wddz").contains("我的地址"));
        // Passes files/backup, two levels above the zip, matching the layout backupDir made for
        // the export.
        transfer.startTransfer(zip.getParentFile().getParent(), callback);
        assertEquals("我的地址", ((PhraseInfo) engine.getWordList(3).get(0)).word);
        assertTrue(typed(keyboard, "wddz").contains("我的地址"));
        // Both the export and the import ended with SUCCESS.
        assertEquals(2, ends.size());
        assertEquals(TransferCodes.SUCCESS, (int) ends.get(0));
        assertEquals(TransferCodes.SUCCESS, (int) ends.get(1));
    }

    @Test
    public void damagedZipEndsWithFailure() throws Exception {
        // A plain text file under the zip's name, in the same layout, so the import finds it but
        // cannot read it as a zip.
        FileWriter writer = new FileWriter(new File(backupDir("broken"), "vivodicts.zip"));
        writer.write("not a zip");
        writer.close();
        transfer.startTransfer(new File(app.getFilesDir(), "broken").getPath(), callback);
        // The damaged file still produces one onEnd, carrying FAILURE.
        assertEquals(TransferCodes.FAILURE, (int) ends.get(0));
    }
}
