package app.usergoal

/** Missing from the first commit; written from its caller app.portfolio3.PortfolioViewModel, which has it injected and calls nothing on it (the goal loaders wait in src/pending): it holds nothing. */
class UserGoalRepository
