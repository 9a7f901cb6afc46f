package network

/**
 * The answer of a carrier's UAID request.
 */
class UaidResult
