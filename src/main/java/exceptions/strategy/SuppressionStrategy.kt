package exceptions.strategy

/**
 * How exceptions are suppressed; SuppressionUtils.createStrategy picks one.
 */
interface SuppressionStrategy
