package ranges

/** The progression from [first] to [last] by [step] (an IntRange when the step is 1). */
fun IntSteps(first: Int, last: Int, step: Int): IntProgression =
    if (step == 1) IntRange(first, last) else IntProgression.fromClosedRange(first, last, step)
