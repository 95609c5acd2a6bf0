/*
 * Wraps a RandomAccessFile with a lock-guarded closed flag and a count of open sources.
 * newSource() and close() both take the lock first, so a source can't be opened after close()
 * runs. The file itself is closed only when close() finds no open sources; reads of its length
 * happen under the object monitor.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
    /**
     * Once true it stays true; size() and newSource() then throw IllegalStateException.
     */
    public boolean closed;
    public final RandomAccessFile file;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Number of sources handed out by newSource(); while non-zero, close() leaves the file open.
     */
    public int openStreamCount;

    public FileHandle(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }

    /**
     * A second call returns at once, so repeated closes are harmless.
     */
    @Override
    public final void close() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                reentrantLock.unlock();
                return;
            }
            this.closed = true;
            // Open streams keep the file open until they are closed.
            if (this.openStreamCount != 0) {
                reentrantLock.unlock();
                return;
            }
        } catch (Throwable th) {
            reentrantLock.unlock();
            throw th;
        }
        // The file is closed after the lock is released, under the object monitor that also guards
        // size().
        reentrantLock.unlock();
        synchronized (this) {
            this.file.close();
        }
    }

    public final long size() throws IOException {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            reentrantLock.unlock();
        }
        synchronized (this) {
            // Reads the current file length, not a cached value.
            return this.file.length();
        }
    }

    /**
     * Counting the source inside the lock is what keeps a concurrent close() from closing the file
     * under it.
     */
    public final ListeningCallbacks newSource(long fileOffset) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            this.openStreamCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new ListeningCallbacks(this, fileOffset);
    }
}
