/* Stand-in for the cocos2d-x engine's native library "game" (libgame.so), which Main loads; the engine is not part of this project. */
