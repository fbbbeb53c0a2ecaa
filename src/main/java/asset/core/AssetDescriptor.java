package asset.core;

import com.badlogic.gdx.files.FileHandle;

/**
 * Names one asset, its type and optional load parameters. fileHandle is set only by the FileHandle
 * constructors, which take fileName from path().
 */
public class AssetDescriptor<T> {
    public final String fileName;
    public final Class<T> type;
    public final AssetLoader parameter;
    public FileHandle fileHandle;

    public AssetDescriptor(String fileName, Class<T> assetType) {
        this(fileName, assetType, null);
    }

    @Override
    public String toString() {
        // Prints as "fileName, fully qualified type name".
        return this.fileName + ", " + this.type.getName();
    }

    public AssetDescriptor(FileHandle assetFile, Class<T> assetType) {
        this(assetFile, assetType, null);
    }

    public AssetDescriptor(String fileName, Class<T> assetType, AssetLoader<T> parameter) {
        this.fileName = fileName;
        this.type = assetType;
        this.parameter = parameter;
    }

    public AssetDescriptor(FileHandle assetFile, Class<T> assetType, AssetLoader<T> parameter) {
        this.fileName = assetFile.path();
        this.fileHandle = assetFile;
        this.type = assetType;
        this.parameter = parameter;
    }
}
