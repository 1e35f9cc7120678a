package about

import app.profile.click.TranslationRepository
import base.BaseViewModel

/** The model of the About screen: its texts come through BaseViewModel. */
class AboutViewModel(translationRepository: TranslationRepository) : BaseViewModel(translationRepository)
