package sync

/** Brings the server's data to the device; onboarding hands it on and calls none of it yet. */
class ModelSyncer
