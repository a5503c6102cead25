/*
 * Holds static helpers that share no state. foldAccent folds accented Latin letters to plain
 * ASCII, packPair joins two ints with a shift, and getStringOrDefault reads a string from a
 * NodeHashTable or falls back. loadMemberTable parses one record of named class members from a
 * PacketBuffer and resolves each entry to a Field or Method through
 * RandomAccessFileStore.classForName. It stores a failure code for any entry that cannot be
 * resolved and appends the finished ReflectCache to ConfigHolder.pendingChecks. An instance only
 * keeps the TileScene it was built with.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MemberResolver {

    public static final int bufferSize = 85;
    final TileScene tileScene;
    int memberCount;
    int intCount;
	int recordCount;
	int declaredCount;
	static final int MAX_MEMBERS = 46;

	static char foldAccent(char c, int dummy, int guard) {
		try {
			if (c >= '\u00c0') {
			    if (guard <= 81920) {
                    throw new IllegalStateException();
                }
                if (c <= '\u00ff') {
                    if (guard <= 81920) {
                        throw new IllegalStateException();
                    }
                    if (c >= '\u00c0') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        if (c <= '\u00c6') {
                            if (guard <= 81920) {
                                throw new IllegalStateException();
                            }
                            return 'A';
                        }
                    }

                    if (c == '\u00c7') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        return 'C';
                    }

                    if (c >= '\u00c8') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        if (c <= '\u00cb') {
                            return 'E';
                        }
                    }

					if (c >= '\u00cc') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        if (c <= '\u00cf') {
                            return 'I';
                        }
                    }

                    if (c >= '\u00d2') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        if (c <= '\u00d6') {
                            return 'O';
                        }
                    }

                    if (c >= '\u00d9') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        if (c <= '\u00dc') {
                            if (guard <= 81920) {
                                throw new IllegalStateException();
                            }
                            return 'U';
                        }
                    }

					if (c == '\u00dd') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        return 'Y';
                    }

                    if (c == '\u00df') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        return 's';
                    }

                    if (c >= '\u00e0' && c <= '\u00e6') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        return 'a';
                    }

                    if ('\u00e7' == c) {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        return 'c';
                    }

                    if (c >= '\u00e8') {
                        if (guard <= 81920) {
                            throw new IllegalStateException();
                        }
                        if (c <= '\u00eb') {
                            return 'e';
                        }
                    }

					if (c >= '\u00ec' && c <= '\u00ef') {
						return 'i';
					}

					if (c >= '\u00f2') {
						if (guard <= 81920) {
							throw new IllegalStateException();
						}
						if (c <= '\u00f6') {
							if (guard <= 81920) {
								throw new IllegalStateException();
							}
							return 'o';
						}
					}

					if (c >= '\u00f9') {
						if (guard <= 81920) {
							throw new IllegalStateException();
						}
						if (c <= '\u00fc') {
							if (guard <= 81920) {
								throw new IllegalStateException();
							}
							return 'u';
						}
					}

					if ('\u00fd' == c) {
						return 'y';
					}

					if (guard <= 81920) {
						throw new IllegalStateException();
					}

					if (c == '\u00ff') {
						if (guard <= 81920) {
							throw new IllegalStateException();
						}
						return 'y';
					}
				}
			}

			// The ligatures fold to a single 'O' or 'o', so the second letter is dropped and the
			// string gets shorter by one letter in meaning.
			if ('\u0152' == c) {
			    if (guard <= 81920) {
                    throw new IllegalStateException();
                }
                return 'O';
			}

			if (c == '\u0153') {
			    if (guard <= 81920) {
                    throw new IllegalStateException();
                }
                return 'o';
			}

			if (c == '\u0178') {
			    if (guard <= 81920) {
                    throw new IllegalStateException();
                }
                return 'Y';
			}

			return c;
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "t.w(" + ')');
        }
	}

	/**
	 * Returns high shifted left by 8, plus low. For example, high 3 and low 5 give 773. Because
	 * low is added rather than masked, a low of 300 with high 1 gives 556, carrying into the high
	 * part. guard is never read.
	 */
	public static int packPair(int high, int low, int guard) {
	    try {
            return (high << 8) + low;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "t.z(" + ')');
        }
	}

	MemberResolver(TileScene scene) {
	    try {
            this.tileScene = scene;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "t.<init>(" + ')');
        }
	}

	/**
	 * Returns fallback when the table is null or has no node for key. On those two paths guard
	 * must be 255 or the call throws. A found node's value is cast to String and returned, and
	 * that path never checks guard.
	 */
	static String getStringOrDefault(NodeHashTable table, int key, String fallback, short guard) {
		try {
			if (table == null) {
			    if (guard != 255) {
                    throw new IllegalStateException();
                }
				return fallback;
			} else {
				ObjectHolder node = (ObjectHolder) table.findNode(key);
				if (null == node) {
				    if (guard != 255) {
                        throw new IllegalStateException();
                    }
					return fallback;
				} else {
					return (String) node.value;
				}
			}
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "t.s(" + ')');
        }
	}

	/**
	 * Reads an unsigned byte into cache.index and a big-endian int into cache.count, each
	 * multiplied by a constant. Six parallel arrays are sized by index times 893643005, the same
	 * product the loop uses as its bound, so slot i in every array describes the same entry. A
	 * guard of 569914478 makes the method throw or return early before the cache is queued.
	 */
	public static void loadMemberTable(PacketBuffer buf, int dummy, int guard) {
		try {
			ReflectCache cache = new ReflectCache();
			cache.index = buf.readUnsignedByte(-1324528362) * 280327253;
			cache.count = buf.readIntBE(1065065614) * 9834897;
			cache.tokens = new int[893643005 * cache.index];
			cache.offsets = new int[893643005 * cache.index];
			cache.fields = new Field[893643005 * cache.index];
			cache.ids = new int[893643005 * cache.index];
			cache.methods = new Method[893643005 * cache.index];
			cache.layers = new byte[893643005 * cache.index][][];

			// Each entry has its own try block, so one failed lookup only marks its slot and the
			// loop goes on with the next entry.
			for (int i = 0; i < cache.index * 893643005; i++) {
			    if (guard == 569914478) {
                    throw new IllegalStateException();
                }
                try {
					// The type byte picks the entry layout. Types 0, 1 and 2 fall through past the
					// method branch to the field code below, types 3 and 4 take the method branch,
					// and the method branch ends with continue.
					int type = buf.readUnsignedByte(-785973837);
					if (type != 0) {
                        if (guard == 569914478) {
                            throw new IllegalStateException();
                        }
                        if (1 != type) {
                            if (guard == 569914478) {
                                return;
                            }
                            if (type != 2) {
                                if (type != 3) {
                                    if (guard == 569914478) {
                                        throw new IllegalStateException();
                                    }
                                    // only types 0 to 4 are known, others are skipped
                                    if (4 != type) {
                                        continue;
                                    }
                                    if (guard == 569914478) {
                                        return;
                                    }
                                }

                                // types 3 and 4 look up a method
                                String ownerName = buf.readString2();
                                // A method entry holds an owner class name, a method name, an
                                // argument count byte, that many type names and a return type
                                // name. Type 3 then also carries one length-prefixed byte block
                                // per argument.
                                String methodName = buf.readString2();
                                int argCount = buf.readUnsignedByte(-244186850);
                                String[] argTypeNames = new String[argCount];

                                int j;
                                for (j = 0; j < argCount; j++) {
                                    if (guard == 569914478) {
                                        return;
                                    }
                                    argTypeNames[j] = buf.readString2();
                                }

                                String returnTypeName = buf.readString2();
                                byte[][] argData = new byte[argCount][];
                                if (type == 3) {
                                    if (guard == 569914478) {
                                        throw new IllegalStateException();
                                    }

                                    for (j = 0; j < argCount; j++) {
                                        if (guard == 569914478) {
                                            throw new IllegalStateException();
                                        }
                                        // The length is a big-endian int. A negative value makes
                                        // the array allocation throw, which the generic Exception
                                        // catch turns into code -4 for this slot.
                                        int length = buf.readIntBE(332782029);
                                        argData[j] = new byte[length];
                                        buf.readBytesInto(argData[j], 0, length, (byte) -9);
                                    }
                                }

                                // The type is recorded before any class is resolved, so a slot
                                // that later fails still keeps its type next to its failure code.
                                cache.tokens[i] = type;
                                Class[] argTypes = new Class[argCount];

                                for (int currentMember = 0; currentMember < argCount; currentMember++) {
                                    if (guard == 569914478) {
                                        return;
                                    }
                                    argTypes[currentMember] = RandomAccessFileStore
                                            .classForName(argTypeNames[currentMember], -283426484);
                                }

                                // If any class name fails to resolve here, ClassNotFoundException
                                // ends the entry with code -1 and leaves methods[i] and layers[i]
                                // unset.
                                Class declaredClass = RandomAccessFileStore.classForName(returnTypeName, -646158438);
                                ClassLoader ownerLoader = RandomAccessFileStore.classForName(ownerName, -1972275872).getClassLoader();
                                // A null class loader, which getClassLoader returns for classes of
                                // the bootstrap loader, is rejected with SecurityException, and
                                // the slot gets code -2.
                                if (ownerLoader == null) {
                                    if (guard == 569914478) {
                                        throw new IllegalStateException();
                                    }
                                    throw new SecurityException();
                                }

                                // Only methods declared on the owner class itself are searched,
                                // not inherited ones. A match needs the same name, identical
                                // parameter classes in order and the same return class. If several
                                // methods match, the last one found wins.
                                Method[] methods = RandomAccessFileStore.classForName(ownerName, -618224823).getDeclaredMethods();

                                for (Method method : methods) {
                                    if (method.getName().equals(methodName)) {
                                        if (guard == 569914478) {
                                            throw new IllegalStateException();
                                        }
                                        Class[] paramTypes = method.getParameterTypes();
                                        if (paramTypes.length == argTypes.length) {
                                            boolean matches = true;

                                            for (int k = 0; k < argTypes.length; k++) {
                                                if (guard == 569914478) {
                                                    throw new IllegalStateException();
                                                }
                                                if (paramTypes[k] != argTypes[k]) {
                                                    if (guard == 569914478) {
                                                        throw new IllegalStateException();
                                                    }
                                                    matches = false;
                                                    break;
                                                }
                                            }

                                            if (matches && declaredClass == method.getReturnType()) {
                                                if (guard == 569914478) {
                                                    return;
                                                }
                                                cache.methods[i] = method;
                                            }
                                        }
                                    }
                                }

                                // The argument blocks are stored even when no method matched, so
                                // layers[i] can be set while methods[i] stays null. Type 4 stores
                                // an array of nulls, one per argument.
                                cache.layers[i] = argData;
                                continue;
                            }
                            if (guard == 569914478) {
                                throw new IllegalStateException();
                            }
                        }
                    }

					// types 0, 1 and 2 look up a field
					String className = buf.readString2();
					String fieldName = buf.readString2();
					int intValue;
					// Only type 1 carries an extra big-endian int, kept in ids[i]. Types 0 and 2
					// store 0, so ids alone cannot tell a type-1 zero from the other types.
					if (type == 1) {
						intValue = buf.readIntBE(1278564653);
					} else {
						intValue = 0;
					}

					cache.tokens[i] = type;
					cache.ids[i] = intValue;
					// As in the method branch, a class with a null loader is refused with code -2
					// before any field lookup.
					ClassLoader loader = RandomAccessFileStore.classForName(className, 471719686).getClassLoader();
					if (loader == null) {
					    if (guard == 569914478) {
                            throw new IllegalStateException();
                        }
                        throw new SecurityException();
					}

					// getDeclaredField finds only fields declared on that class. A missing name
					// throws NoSuchFieldException, which reaches the generic catch as code -4.
					cache.fields[i] = RandomAccessFileStore.classForName(className, -227592906).getDeclaredField(fieldName);
				} catch (ClassNotFoundException e) {
					cache.offsets[i] = -1;
				} catch (SecurityException e) {
					cache.offsets[i] = -2;
				} catch (NullPointerException e) {
					cache.offsets[i] = -3;
				} catch (Exception e) {
					cache.offsets[i] = -4;
				} catch (Throwable e) {
					cache.offsets[i] = -5;
				}
			}

			// The cache is queued even when some slots hold failure codes. Only an exception
			// outside the per-entry blocks, such as a failure while reading the header, stops it
			// from being queued.
			ConfigHolder.pendingChecks.addLast(cache);
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "t.s(" + ')');
        }
	}
}
