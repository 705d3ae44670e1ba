/*
 * Keeps up to five named byte payloads in memory and moves them to and from one file, basePath
 * plus "/clipboard", in the tag-then-entries layout documented on save. A session starts with
 * begin, whose "get" or "set" action selects mode 1 or mode 2. In mode 2, putEntry fills slots and
 * save writes them; in mode 1, readEntry loads the file on first use and looks entries up. Slots
 * are packed from index 0, so every scan stops at the first null payload. save ends a session in
 * any mode by clearing all entries and resetting tag, flags and mode.
 */
package app.clipboard;

import app.database.AppFeatures;
import app.database.FileSink;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import app.ui.style.UiUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipboardCache {
    /**
     * Tag written at the start of the file; save pads it with zero bytes up to 16.
     */
    public String tag;
    /**
     * Tag read back by load, decoded up to its first zero byte; clearEntries resets it to an empty
     * string.
     */
    public String header;
    /**
     * Slot payloads, paired with names at the same index; a null payload marks the end of the
     * filled slots.
     */
    public byte[] payload3 = null;
    public byte[] payload0 = null;
    public byte[] payload1 = null;
    public byte[] payload2 = null;
    public byte[] payload4 = null;
    /**
     * Entry names, at most 10 bytes each, because putEntry, readEntry and load all cut or read
     * names at that width.
     */
    public String[] names = new String[5];
    /**
     * Set by load once the file has been parsed, so readEntry loads only once per session; it
     * stays false when the file is missing or too short, and then each readEntry tries again.
     */
    public boolean loaded = false;
    /**
     * Set by the first accepted putEntry; save writes only when this is set in mode 2, and
     * readEntry returns null while it is set.
     */
    public boolean dirty = false;
    /**
     * 0 means no session, 1 a read session from begin("get"), 2 a write session from begin("set").
     */
    public int mode = 0;
    public String basePath;

    public ClipboardCache(String basePath) {
        this.tag = "";
        this.header = "";
        this.dirty = false;
        this.loaded = false;
        this.mode = 0;
        this.basePath = basePath;
    }

    /*
     * File layout: a 16-byte tag, then for every entry a 10-byte name, a 10-byte decimal length,
     * the data itself and the end marker FF FE FD FC.
     */
    public boolean save() {
        // Only a write session with at least one accepted entry touches the file; every other call
        // goes straight to the reset below.
        if (this.mode == 2 && this.dirty) {
            String filePath = this.basePath + "/clipboard";
            AppFeatures.isHighContrast();

            ListableFile file = new ListableFile(filePath);
            // A failure to create or open the file breaks out of this block, so the reset after it
            // still runs and save still returns true.
            writeFile:
            {
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                        break writeFile;
                    }
                }

                UiUtils.setFilePermissions(file, true, true, true, false);

                OutputStream stream;
                try {
                    stream = new FileSink(file);
                } catch (FileNotFoundException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    break writeFile;
                }

                int tagLength = this.tag.length();
                // This zero-filled buffer pads both the tag and every 10-byte field.
                byte[] padding = new byte[16];

                try {
                    int written;
                    // Example: tag "po_word" gives 7 bytes plus 9 zero bytes, while a longer tag
                    // is cut, so this field is always exactly 16 bytes.
                    if (tagLength > 0) {
                        byte[] tagBytes = this.tag.getBytes();
                        written = Math.min(tagBytes.length, 16);
                        stream.write(tagBytes, 0, written);
                    } else {
                        written = 0;
                    }

                    if (written < 16) {
                        stream.write(padding, 0, 16 - written);
                    }

                    byte[] payload = null;

                    for (int index = 0; index < 5; index++) {
                        if (index != 0) {
                            if (index != 1) {
                                if (index != 2) {
                                    if (index != 3) {
                                        if (index == 4) {
                                            payload = this.payload4;
                                        }
                                    } else {
                                        payload = this.payload3;
                                    }
                                } else {
                                    payload = this.payload2;
                                }
                            } else {
                                payload = this.payload1;
                            }
                        } else {
                            payload = this.payload0;
                        }

                        // Slots are filled in order, so the first null payload ends the entries.
                        if (payload == null) {
                            break;
                        }

                        byte[] nameBytes = this.names[index].getBytes();
                        int nameLength = Math.min(nameBytes.length, 10);
                        stream.write(nameBytes, 0, nameLength);
                        if (nameLength < 10) {
                            stream.write(padding, 0, 10 - nameLength);
                        }

                        // The length is written as decimal digits padded to 10 bytes, and an int
                        // has at most 10 digits. Example: "text" holding "hello" becomes "text"
                        // plus 6 zeros, "5" plus 9 zeros, 5 data bytes and 4 marker bytes, 29
                        // bytes in all.
                        byte[] sizeBytes = Integer.toString(payload.length).getBytes();
                        int sizeLength = sizeBytes.length;
                        stream.write(sizeBytes);
                        if (sizeLength < 10) {
                            stream.write(padding, 0, 10 - sizeLength);
                        }

                        stream.write(payload);
                        stream.write(255);
                        stream.write(254);
                        stream.write(253);
                        stream.write(252);
                    }
                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                } finally {
                    try {
                        // Closed even after a failed write, whose exception is only logged.
                        stream.close();
                    } catch (IOException e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                    }
                }
            }
        }

        // Runs whatever happened above and ends the session, so a new begin is needed before more
        // reads or writes; save returns true even when nothing was written.
        this.clearEntries();
        this.tag = "";
        this.loaded = false;
        this.dirty = false;
        this.mode = 0;
        return true;
    }

    /**
     * Returns the array stored under name, or null when the mode is not 1, dirty is set, the name
     * is empty or no filled slot matches. The slot's own array is returned, so it stays usable
     * after save nulls the fields.
     */
    public byte[] readEntry(String name) {
        if (this.mode == 1) {
            if (this.dirty) {
                return null;
            }

            // The first lookup of a session parses the file; later lookups reuse the filled slots.
            if (!this.loaded) {
                this.load();
            }

            if (name.length() == 0) {
                return null;
            }

            // Cut to 10 bytes, the same width putEntry stores and load reads, so a longer name
            // still matches its stored form.
            byte[] nameBytes = name.getBytes();
            if (nameBytes.length > 10) {
                name = new String(nameBytes, 0, 10);
            }

            for (int index = 0; index < 5; ++index) {
                boolean empty;
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    empty = this.payload4 == null;
                                } else {
                                    empty = true;
                                }
                            } else {
                                empty = this.payload3 == null;
                            }
                        } else {
                            empty = this.payload2 == null;
                        }
                    } else {
                        empty = this.payload1 == null;
                    }
                } else {
                    empty = this.payload0 == null;
                }

                // A null payload ends the filled slots, so later slots are not checked.
                if (empty) {
                    break;
                }

                if (this.names[index].compareTo(name) == 0) {
                    if (index == 0) {
                        return this.payload0;
                    }

                    if (index == 1) {
                        return this.payload1;
                    }

                    if (index == 2) {
                        return this.payload2;
                    }

                    if (index == 3) {
                        return this.payload3;
                    }

                    if (index == 4) {
                        return this.payload4;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Starts a session: it drops the entries held in memory and cuts the tag to 16 bytes. Any
     * action other than "get" or "set" leaves mode 0, in which putEntry, readEntry and load do
     * nothing.
     */
    public void begin(String action, String newTag) {
        this.clearEntries();
        if (newTag.length() == 0) {
            this.tag = "";
        } else {
            byte[] tagBytes = newTag.getBytes();
            if (tagBytes.length > 16) {
                this.tag = new String(tagBytes, 0, 16);
            } else {
                this.tag = newTag;
            }
        }

        this.mode = 0;
        if (action.compareTo("get") == 0) {
            this.mode = 1;
        } else if (action.compareTo("set") == 0) {
            this.mode = 2;
        }

        this.loaded = false;
        this.dirty = false;
    }

    /**
     * Adds or replaces one entry in a write session and returns whether it was stored. Example:
     * with "text" and "html" in slots 0 and 1, putting "html" again replaces slot 1 and putting
     * "imgpath" fills slot 2. Once all five slots hold other names, the call returns false.
     */
    public boolean putEntry(String name, byte[] data) {
        if (this.mode != 2) {
            return false;
        }
        if (name.length() == 0) {
            return false;
        }
        if (data == null) {
            return false;
        }
        if (data.length == 0) {
            return false;
        }

        // The first accepted entry clears all slots and marks the session for writing; later
        // entries keep what is already there.
        if (!this.dirty) {
            this.clearEntries();
            this.dirty = true;
        }

        byte[] buffer = name.getBytes();
        if (buffer.length > 10) {
            name = new String(buffer, 0, 10);
        }

        boolean replaced = false;
        int index = 0;
        int slot = 0;

        // The scan leaves slot at the first empty index, at the matching index, or at 5 when every
        // slot holds another name.
        boolean found;
        while (true) {
            if (index >= 5) {
                found = replaced;
                break;
            }

            if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            if (index == 4) {
                                buffer = this.payload4;
                            }
                        } else {
                            buffer = this.payload3;
                        }
                    } else {
                        buffer = this.payload2;
                    }
                } else {
                    buffer = this.payload1;
                }
            } else {
                buffer = this.payload0;
            }

            if (buffer == null) {
                slot = index;
                found = replaced;
                break;
            }

            slot = index + 1;
            // A matching name gets a copy of data, so later changes to the caller's array do not
            // reach the cache.
            if (this.names[index].compareTo(name) == 0) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    this.payload4 = null;
                                    this.payload4 = (byte[]) data.clone();
                                }
                            } else {
                                this.payload3 = null;
                                this.payload3 = (byte[]) data.clone();
                            }
                        } else {
                            this.payload2 = null;
                            this.payload2 = (byte[]) data.clone();
                        }
                    } else {
                        this.payload1 = null;
                        this.payload1 = (byte[]) data.clone();
                    }
                } else {
                    this.payload0 = null;
                    this.payload0 = (byte[]) data.clone();
                }

                this.names[index] = name;
                replaced = true;
                slot = index;
                found = replaced;
                break;
            }

            index = slot;
        }

        // All five slots are taken by other names.
        if (!found && slot >= 5) {
            return false;
        }

        // A new name goes into the first empty slot, which keeps the slots packed from 0.
        if (!found) {
            this.names[slot] = name;
            if (slot != 0) {
                if (slot != 1) {
                    if (slot != 2) {
                        if (slot != 3) {
                            if (slot == 4) {
                                this.payload4 = (byte[]) data.clone();
                            }
                        } else {
                            this.payload3 = (byte[]) data.clone();
                        }
                    } else {
                        this.payload2 = (byte[]) data.clone();
                    }
                } else {
                    this.payload1 = (byte[]) data.clone();
                }
            } else {
                this.payload0 = (byte[]) data.clone();
            }
        }

        return true;
    }

    // Reads a zero-terminated string; without a terminator the whole buffer is used.
    public final String decodeString(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }

        int index = 0;
        int length = bytes.length;

        while (true) {
            if (index >= length) {
                return new String(bytes);
            }

            if (bytes[index] == 0) {
                break;
            }

            ++index;
        }

        // A zero in the first byte gives an empty string; bytes are decoded with the platform
        // default charset.
        return index != 0 ? new String(bytes, 0, index) : "";
    }

    /**
     * Empties every slot and the header but leaves tag, mode and flags unchanged, so it does not
     * end a session.
     */
    public void clearEntries() {
        this.names[4] = "";
        this.names[3] = "";
        this.names[2] = "";
        this.names[1] = "";
        this.names[0] = "";
        this.payload0 = null;
        this.payload1 = null;
        this.payload2 = null;
        this.payload3 = null;
        this.payload4 = null;
        this.header = "";
    }

    /**
     * Parses the file into the slots in a read session. It returns false when the mode is not 1,
     * or when the file is missing, cannot be opened or is shorter than 16 bytes. Otherwise it
     * marks the cache loaded and returns true, even if an I/O error cut the parse short.
     */
    public boolean load() {
        if (this.mode != 1) {
            return false;
        }

        this.clearEntries();
        String filePath = this.basePath + "/clipboard";
        ListableFile file = new ListableFile(filePath);
        AppFeatures.isHighContrast();
        if (!file.exists()) {
            return false;
        }

        InputStream stream;
        try {
            stream = new ThrottledInputStream(file);
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
            stream = null;
        }

        if (stream == null) {
            return false;
        }

        int fileSize = (int) file.length();
        // File position of the next entry, starting just after the 16-byte tag.
        int offset = 16;
        if (fileSize < 16) {
            try {
                stream.close();
            } catch (IOException e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }

            return false;
        }

        byte[] headerBuffer = new byte[16];
        byte[] fieldBuffer = new byte[10];
        byte[] marker = new byte[4];

        try {
            stream.read(headerBuffer);
            this.header = null;
            this.header = this.decodeString(headerBuffer);
            int dataLength = 0;
            int count = 0;

            // reading stops at the first malformed or truncated entry
            while (offset <= fileSize - 10) {
                // Example: a 45-byte file with one 29-byte entry. Offset 16 leaves room for the
                // name, position 26 for the length 5, the data ends at 41 and the marker at 45, so
                // offset becomes 45 and the loop ends because 45 exceeds 35.
                stream.read(fieldBuffer);
                String name = this.decodeString(fieldBuffer);
                int position = offset + 10;
                if (position > fileSize - 10) {
                    break;
                }

                // A length that does not parse is logged and dataLength keeps its earlier value;
                // for the first entry that value is 0, which ends the loop below.
                try {
                    stream.read(fieldBuffer);
                    dataLength = Integer.parseInt(this.decodeString(fieldBuffer));
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }

                position += 10;
                if (dataLength < 1) {
                    break;
                }

                int end = position + dataLength;
                if (end > fileSize) {
                    break;
                }

                byte[] data = new byte[dataLength];
                stream.read(data);
                // Stops when fewer than 4 bytes remain after the data for the end marker.
                if (end > fileSize - 4) {
                    break;
                }

                stream.read(marker);
                offset = end + 4;
                // As signed bytes, FF FE FD FC read as -1, -2, -3, -4; a wrong marker ends reading
                // before this entry is stored.
                if (marker[0] != -1 || marker[1] != -2 || marker[2] != -3 || marker[3] != -4) {
                    break;
                }

                // Entries are copied in file order into slots 0 to 4.
                if (count != 0) {
                    if (count != 1) {
                        if (count != 2) {
                            if (count != 3) {
                                if (count == 4) {
                                    this.names[4] = name;
                                    this.payload4 = (byte[]) data.clone();
                                }
                            } else {
                                this.names[3] = name;
                                this.payload3 = (byte[]) data.clone();
                            }
                        } else {
                            this.names[2] = name;
                            this.payload2 = (byte[]) data.clone();
                        }
                    } else {
                        this.names[1] = name;
                        this.payload1 = (byte[]) data.clone();
                    }
                } else {
                    this.names[0] = name;
                    this.payload0 = (byte[]) data.clone();
                }

                // Entries after the fifth are ignored.
                if (++count == 5) {
                    break;
                }
            }
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                UiUtils.logStackTrace(e.getStackTrace());
            }
        }

        // Set even after an I/O error, so readEntry does not parse the file again in this session.
        this.loaded = true;
        return true;
    }
}
