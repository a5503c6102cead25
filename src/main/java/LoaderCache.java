/*
 * Caches decoded sprites by CacheKey, backed by two archives: the index archive resolves a key's
 * id to a group and a file, and both archives are handed to BrowserLink.decodeSprite. Each
 * loadModels method walks the keys, serves hits from the models map and decodes misses. A
 * successful decode goes into both the cache and a fresh result map. A key whose decode returns
 * null is left out of both, so a later call tries it again. Nothing in this class removes entries,
 * so the cache only grows.
 */
import java.util.HashMap;

public class LoaderCache {
    ResourceArchive dataArchive;
    /**
     * Shared by every load call on this instance and created by the constructor; it maps each key
     * to its decoded sprite.
     */
    HashMap models;
    ResourceArchive indexArchive;

    /**
     * Returns a new map holding only the keys that were cached or decoded successfully. If a key
     * appears twice in the array, its second occurrence is a cache hit, because the first one
     * already stored the sprite.
     */
    public HashMap loadModels(CacheKey[] keys) {
        HashMap result = new HashMap();
        CacheKey[] keyArray = keys;

        for(int i = 0; i < keyArray.length; ++i) {
            CacheKey key = keyArray[i];
            if (this.models.containsKey(key)) {
                result.put(key, this.models.get(key));
            } else {
                ResourceArchive index = this.indexArchive;
                ResourceArchive data = this.dataArchive;
                // The key's id selects a group in the index archive, and the file within that
                // group is looked up under an empty name.
                int groupId = index.getGroupId(key.id, -1575864378);
                ClippedSpriteRenderer sprite = BrowserLink.decodeSprite(index, data, groupId, index.getFileId(groupId, "", -981702486), -2132588897);
                // A null decode is neither cached nor returned, so the caller sees the key as
                // absent from the result.
                if (sprite != null) {
                    this.models.put(key, sprite);
                    result.put(key, sprite);
                }
            }
        }

        return result;
    }

    /**
     * Same flow as loadModels, except that guard 64 throws after a successful decode and before
     * caching. That IllegalStateException, like any other RuntimeException in the loop, is caught
     * below and rethrown through SoundMixer.wrapError.
     */
    public HashMap loadModelsStrict(CacheKey[] keys, byte guard) {
        try {
            HashMap result = new HashMap();
            CacheKey[] keyArray = keys;

            for(int i = 0; i < keyArray.length; ++i) {
                CacheKey key = keyArray[i];
                if (this.models.containsKey(key)) {
                    result.put(key, this.models.get(key));
                } else {
                    ResourceArchive index = this.indexArchive;
                    ResourceArchive data = this.dataArchive;
                    int groupId = index.getGroupId(key.id, 258440210);
                    ClippedSpriteRenderer sprite = BrowserLink.decodeSprite(index, data, groupId, index.getFileId(groupId, "", -981702486), -2132588897);
                    if (sprite != null) {
                        if (guard == 64) {
                            throw new IllegalStateException();
                        }

                        this.models.put(key, sprite);
                        result.put(key, sprite);
                    }
                }
            }

            return result;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "" + ')');
        }
    }

    /**
     * Same flow as loadModels, with its own second argument to getGroupId.
     */
    public HashMap loadModelsQuiet(CacheKey[] keys) {
        HashMap result = new HashMap();
        CacheKey[] keyArray = keys;

        for(int i = 0; i < keyArray.length; ++i) {
            CacheKey key = keyArray[i];
            if (this.models.containsKey(key)) {
                result.put(key, this.models.get(key));
            } else {
                ResourceArchive index = this.indexArchive;
                ResourceArchive data = this.dataArchive;
                int groupId = index.getGroupId(key.id, -1704007456);
                ClippedSpriteRenderer sprite = BrowserLink.decodeSprite(index, data, groupId, index.getFileId(groupId, "", -981702486), -2132588897);
                if (sprite != null) {
                    this.models.put(key, sprite);
                    result.put(key, sprite);
                }
            }
        }

        return result;
    }

    public LoaderCache(ResourceArchive indexArchive, ResourceArchive dataArchive) {
        try {
            this.indexArchive = indexArchive;
            this.dataArchive = dataArchive;
            // The map must exist before any load call, since every lookup reads it first.
            this.models = new HashMap();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "kv.<init>(" + ')');
        }
    }
}
