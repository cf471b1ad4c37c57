/*
 * Accepts regular files named voice_play_*.bin that were last modified more than 60000 ms before
 * $expiryMs; a file whose lastModified reads 0 counts as old.
 */
package app.chat;

import app.text.StringUtils;

import java.io.File;
import java.io.FileFilter;

public final class StaleVoiceFileFilter implements FileFilter {
    public final long $expiryMs;

    public StaleVoiceFileFilter(long j) {
        this.$expiryMs = j;
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile() && StringUtils.startsWith(file.getName(), "voice_play_", false) && StringUtils.endsWith(file.getName(), ".bin", false) && this.$expiryMs - file.lastModified() > 60000L;
    }
}
