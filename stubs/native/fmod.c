/*
 * Stand-in for the FMOD engine's native libraries (libfmodL.so and libfmod.so, not served). FMODUtils
 * loads both before libchangervoice.so; there is no audio engine here, so they carry only this marker.
 */
const char *fmod_stand_in = "FMOD stand-in: no audio engine";
